package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.models.Recipe;
import garvaria.science.plantsresearch.R;

/**
 * On a long press, a recipe with a protected type code gets a read-only notice; any other recipe
 * gets an editor for its description.
 */
public class EditDescriptionLongClickListener implements View.OnLongClickListener
{
	public final OneRecipeFragment fragment;

	public EditDescriptionLongClickListener(OneRecipeFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public boolean onLongClick(View v)
	{
		fragment.vibrateShort();
		Recipe recipe = fragment.recipe;
		String oldName = recipe.description;
		int typeCode = recipe.typeCode;
		final AlertDialog.Builder alertDialog;
		// Type codes 0 and 1 get the notice; every other code, including negative ones, gets the
		// editor.
		if (typeCode == 0 || typeCode == 1)
		{
			alertDialog = new AlertDialog.Builder (fragment.h(), R.style.RoundedAlertDialogTheme);
			String dialogTitle = fragment.o().getString(R.string.protected_recipe);
			alertDialog.a.d = dialogTitle;
			String message = fragment.o().getString(R.string.protected_recipe_message);
			alertDialog.a.f = message;
			alertDialog.h(fragment.o().getString(R.string.dialog_ok), new DismissPromptListener());
			alertDialog.a.m = true;
			alertDialog.a();
		} else
		{
			alertDialog = new AlertDialog.Builder (fragment.h(), R.style.RoundedAlertDialogTheme);
			String dialogTitle = fragment.o().getString(R.string.edit_recipe_description);
			alertDialog.a.d = dialogTitle;
			View dialogLayout = LayoutInflater.from(fragment.l()).inflate(R.layout.edit_recipe_description, (ViewGroup) fragment.T, false);
			final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
			// The field is prefilled with the current description only when one exists.
			if (oldName != null)
			{
				editText.setText(oldName);
			}
			alertDialog.a.s = dialogLayout;

			// RecipeNameDialogListener receives the EditText so it reads the edited text when Save
			// is pressed.
			alertDialog.h(fragment.o().getString(R.string.save), new RecipeNameDialogListener(fragment, editText));
			alertDialog.e(android.R.string.cancel, new CancelDialogListener5());
		}
		alertDialog.k();
		// Both branches consume the long press.
		return true; // consume the long click
	}
}
