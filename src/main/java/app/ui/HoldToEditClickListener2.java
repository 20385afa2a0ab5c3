/*
 * A plain tap only shows a short snackbar with the hold_to_edit string; it changes no data and
 * opens nothing.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public class HoldToEditClickListener2 implements View.OnClickListener
{
	public final OneIngredientFragment fragment;

	public HoldToEditClickListener2(OneIngredientFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showSnackbar(fragment.getResources().getString(R.string.hold_to_edit), "short");
	}
}
