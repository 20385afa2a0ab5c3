/*
 * Shows the notes of one paper in a list and lets the user create, edit, delete and bulk-delete
 * them through dialogs. The paper id and title come from the fragment arguments. The id goes
 * through NotesViewModelFactory to NotesViewModel, whose LiveData list is observed and pushed into
 * the NotesAdapter. Each change is written through UserDataSource and followed by
 * loadSpecificNotes, so the observer replaces paperNotes and refreshes the list. A delete mode,
 * toggled from the menu or by a long press, shows checkboxes and swaps the add button for the
 * delete button.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.NotesAdapter;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;

public class NotesFragment extends Fragment {

    static final String FRAGMENT_TAG = "NotesFragment";

    private NotesViewModel notesViewModel;
    private ListView listView;
    private UserDataSource userDataSource;
    /**
     * Index of the first visible row, saved before an action; -1 means nothing is saved yet, so no
     * scroll restore is tried.
     */
    private int listIndex = -1;
    /**
     * Pixel offset of that row's top edge from the list's top, negative when the row is partly
     * scrolled off. Example: the third row is first visible with 20 pixels hidden, giving
     * listIndex 2 and listTop -20, and setSelectionFromTop(2, -20) returns to the same place.
     */
    private int listTop = 0;
    /**
     * Note last tapped. deleteNote removes this object, while the edit dialogs use its id through
     * selected_note_ID.
     */
    private PaperNote currentNote;
    private View root;

    long paper_id;
    /**
     * Id of the note made by the first create dialog. addNoteContent writes the content to this
     * id, so it must be set before that dialog opens.
     */
    long note_ID;

    long selected_note_ID;
    String paper_title;

    NotesAdapter customAdapter;

    FloatingActionButton FAB_Create;
    FloatingActionButton FAB_Delete;

    /**
     * Replaced by the observer on each reload, so a reference kept from an earlier load points to
     * the old list.
     */
    List<PaperNote> paperNotes = new ArrayList<>();


    /**
     * True while checkboxes and the delete button are shown; hideCheckboxes also resets it.
     */
    private boolean checkboxesEnabled = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not delete the following line, it is needed for the inflation of the overflow menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items that other menus added before inflating this fragment's menu, so only
        // notes_menu items show.
        menu.clear();
        inflater.inflate(R.menu.notes_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // allow to toggle checkboxes

        int menuId = item.getItemId();
        // Flips delete mode. Any other item falls through to return false.
        if (menuId == R.id.toggle_delete_mode){
            if (checkboxesEnabled){
                // hide checkboxes, show add notes FAB and hide delete FAB
                hideCheckboxes();
                checkboxesEnabled = false;
            } else {
                showCheckboxes();
                checkboxesEnabled = true;
            }

            // The position is captured after the toggle, so the restore inside showCheckboxes uses
            // the position from the previous capture. Exceptions are only printed.
            try {
                listIndex = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                listTop = (v == null) ? 0 : (v.getTop());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns false even for the toggle, so the framework goes on offering the item to other
        // handlers.
        return false;
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // A new data source for each view creation; every method here that touches the database
        // calls open on it first.
        userDataSource = new UserDataSource(getActivity());

        // Must run before the adapter and the ViewModel factory are built, because both read
        // paper_id and paper_title, which are set here.
        getBundledPaperID();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.notes_editor));

        //sets items. First is context, second is the layout of the fragment
        root = inflater.inflate(R.layout.fragment_notes, container, false);
        listView = root.findViewById(R.id.listview_notes);
        //initialize custom adapter
        customAdapter = new NotesAdapter(getActivity(), R.layout.list_row_lists, paperNotes, paper_title);

        //tap into the view model to get changes
        notesViewModel = new ViewModelProvider(this, new NotesViewModelFactory(getActivity().getApplication(), paper_id)).get(NotesViewModel.class);
        // The ViewModel is scoped to this fragment and built with the paper id.
        // getNotesForOnePaper reloads from the database on every call. Observing with the view
        // lifecycle owner drops the observer when the view is destroyed, so recreating the view
        // does not stack observers.
        notesViewModel.getNotesForOnePaper().observe(getViewLifecycleOwner(), new Observer<List<PaperNote>>() {
            @Override
            public void onChanged(final List<PaperNote> updatedNotes) {
                //onChanged will happen when there's a change in the list so the list stored here gets updated and then it will update the UI thread
                if (paperNotes == null) {
                    paperNotes = updatedNotes;
                }
                // Takes the new list as it is, so paperNotes and the ViewModel hold the same list
                // object.
                paperNotes = updatedNotes;
                // Reverses, in place, the order in which rows came back from the query, so the
                // last row read is shown first.
                Collections.reverse(paperNotes);
                customAdapter.updateNotes(paperNotes);
            }
        });

        listView.setAdapter(customAdapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //on item click function
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Argument position gives the index of item which is clicked
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // position indexes paperNotes directly, which relies on the adapter rows following
                // the same reversed list that the observer gave both.
                currentNote = paperNotes.get(position);
                // Stored for the edit dialogs, which read the note again from the database by this
                // id.
                selected_note_ID = currentNote.getId();

                promptEditNote();

                // Saves the scroll place so that later reloads can return to it.
                try {
                    listIndex = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    listTop = (v == null) ? 0 : (v.getTop());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //on item long click function 
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int pos, long id) {

                // A 100 ms buzz confirms the long press; showCheckboxes vibrates again when it
                // turns delete mode on.
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);

                try {
                    listIndex = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    listTop = (v == null) ? 0 : (v.getTop());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkboxesEnabled) {
                    // hide checkboxes, show add notes FAB and hide delete FAB
                    hideCheckboxes();
                    checkboxesEnabled = false;
                } else {
                    showCheckboxes();
                    checkboxesEnabled = true;
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        // root is the view built in onCreateView, which must have run first.
        FAB_Create = root.findViewById(R.id.fab_add_note);
        FAB_Create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNote();
            }
        });

        FAB_Delete = root.findViewById(R.id.fab_delete);
        // Asks for confirmation. Only OK deletes the checked notes; cancel leaves the selection
        // and the mode unchanged.
        FAB_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_notes_title);
                builder.setMessage(R.string.delete_notes_text)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeSelectedNotes();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // do nothing
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    public void promptEditNote() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getResources().getString(R.string.note_options));

        // The indexes 0, 1 and 2 in the switch below map to these entries in order, so reordering
        // the array changes which action each tap runs.
        final CharSequence options[] = new CharSequence[] {"Edit title", "Edit note", "Delete note"};
        alertDialog.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        //edit note title
                        editNoteTitle();
                        break;
                    case 1:
                        //edit note contents
                        editNoteContent();
                        break;
                    case 2:
                        //delete note
                        deleteNote();
                        break;

                }
            }
        });

        // Cancel only closes the menu; selected_note_ID and currentNote stay set.
        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Pre-fills the dialog with the stored title, read by selected_note_ID rather than taken from
     * the list. Save writes the text, reloads the list and shows a snackbar.
     */
    public void editNoteTitle() {
        userDataSource.open();

        PaperNote notecheck = userDataSource.getPaperNote(selected_note_ID);
        String existingTitle = notecheck.getNoteTitle();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.edit_note_title));

        // Inflate and set the layout for the dialog
        final View dialoglayout = LayoutInflater.from(getContext()).inflate(R.layout.create_note, (ViewGroup) getView(), false);
        final EditText input = dialoglayout.findViewById(R.id.input);
        input.setText(existingTitle);
        builder.setView(dialoglayout);
        // Add action buttons
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                String inputText = input.getText().toString();
                // An empty entry is replaced by the note_title string, so this dialog never saves
                // a blank title.
                if (inputText.length() < 1) {
                    inputText = getResources().getString(R.string.note_title);
                }

                // Also stamps the note with today's date from getCurrentDateAndTime.
                userDataSource.updatePaperNoteTitle(selected_note_ID, inputText, getCurrentDateAndTime());
                // Reloads before the snackbar so the list shows the new title.
                notesViewModel.loadSpecificNotes();
                noteUpdated();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Same flow as editNoteTitle but for the note body, using the edit_note layout and the stored
     * body as the starting text.
     */
    public void editNoteContent() {
        userDataSource.open();

        PaperNote notecheck = userDataSource.getPaperNote(selected_note_ID);
        String existingContent = notecheck.getPaperNote();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.edit_note_content));

        // Inflate and set the layout for the dialog
        final View dialoglayout = LayoutInflater.from(getContext()).inflate(R.layout.edit_note, (ViewGroup) getView(), false);
        final EditText input = dialoglayout.findViewById(R.id.input);
        input.setText(existingContent);
        builder.setView(dialoglayout);
        // Add action buttons
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                String inputText = input.getText().toString();
                // Empty text falls back to the note_content string.
                if (inputText.length() < 1) {
                    inputText = getResources().getString(R.string.note_content);
                }

                userDataSource.updatePaperNoteContent(selected_note_ID, inputText, getCurrentDateAndTime());
                notesViewModel.loadSpecificNotes();
                noteUpdated();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Deletes every note in paperNotes whose selection flag is set and counts them for the
     * message. The flags must be set on the objects of the current list, since that list is what
     * this loop walks.
     */
    public void removeSelectedNotes() {
        userDataSource.open();

        int counter = 0;

        for (PaperNote note : paperNotes) {
            if (note.isNoteSelected()) {
                //remove from the database
                counter++;
                userDataSource.deleteNote(note);
            }
        }

        View view = getActivity().findViewById(android.R.id.content);

        // Picks the message by count: 0 gives "Nothing removed", 1 gives "Deleted 1 note", and 3
        // gives "Deleted 3 notes".
        if (counter > 0) {
            if (counter < 2) {
                Snackbar mySnackbar = Snackbar.make(view, "Deleted " + counter + " note", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View snackbarView = mySnackbar.getView();
                // simply set the width to the width of the screen
                snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mySnackbar.show();
            } else {
                Snackbar mySnackbar = Snackbar.make(view, "Deleted " + counter + " notes", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View snackbarView = mySnackbar.getView();
                // simply set the width to the width of the screen
                snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mySnackbar.show();

            }
        } else {
            Snackbar mySnackbar = Snackbar.make(view, "Nothing removed", Snackbar.LENGTH_LONG)
                    .setAction("Action", null);

            View snackbarView = mySnackbar.getView();
            // simply set the width to the width of the screen
            snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mySnackbar.show();
        }
        // While the observer is active, setValue in the ViewModel delivers the reloaded list at
        // once, so the deselect loop below walks the fresh notes.
        notesViewModel.loadSpecificNotes();

        for (PaperNote note : paperNotes) {
            //de-select notes
            note.setNoteSelection(false);
        }
        // Leaves delete mode: clears the flags, resets checkboxesEnabled and swaps the buttons
        // back.
        hideCheckboxes();
        //update listview to make sure there's no check box ticked
        notesViewModel.loadSpecificNotes();

        // Restores the scroll place saved when delete mode was entered or a row was touched.
        if (listIndex != -1){
            //scroll to the saved place
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }


    /**
     * Each of these three helpers shows a long snackbar on the activity's content view, stretched
     * to the full width.
     */
    public void noteUpdated(){
        Snackbar mySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Note updated", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackbarView = mySnackbar.getView();
        // simply set the width to the width of the screen
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mySnackbar.show();
    }

    /**
     * Shown after a single-note delete is confirmed.
     */
    public void noteDeleted(){
        Snackbar mySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Note deleted", Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        View snackbarView = mySnackbar.getView();
        // simply set the width to the width of the screen
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mySnackbar.show();
    }

    /**
     * Shown only after the second create dialog is saved, not after the title step.
     */
    public void noteCreated(){
        Snackbar mySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Note created", Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        View snackbarView = mySnackbar.getView();
        // simply set the width to the width of the screen
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mySnackbar.show();
    }


    /**
     * Without arguments, paper_id stays 0 and paper_title stays null. The factory passes 0 on
     * unchanged, and the ViewModel then keeps only notes whose paper id is 0.
     */
    public void getBundledPaperID(){

        Bundle bundle = this.getArguments();

        if (this.getArguments() != null) {

            // getLong returns 0 when the key is missing.
            paper_id = bundle.getLong("paper_id");
            paper_title = bundle.getString("paper_title");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.paper_notes));
        }
    }

    //delete note
    public void deleteNote() {
        // The data source is opened now, but the delete runs only if OK is pressed.
        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_note);
        builder.setMessage(R.string.delete_note_text)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes currentNote, the note tapped before the options menu, then
                        // reloads the list and reports the delete.
                        removeNoteFromDatabase();
                        notesViewModel.loadSpecificNotes();
                        noteDeleted();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes the object held in currentNote, which must have been set by an earlier item tap.
     */
    public void removeNoteFromDatabase() {
        userDataSource.open();
        userDataSource.deleteNote(currentNote);
    }

    /**
     * First of two dialogs: the title is saved at once as a new note with no content, and then
     * addNoteContent asks for the body.
     */
    public void createNote() {

        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.create_a_note));

        // Inflate and set the layout for the dialog
        final View dialoglayout = LayoutInflater.from(getContext()).inflate(R.layout.create_note, (ViewGroup) getView(), false);
        final EditText input = dialoglayout.findViewById(R.id.input);
        builder.setView(dialoglayout);
        // Add action buttons
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                String inputText = input.getText().toString();
                // An empty title becomes the unnamed_note string.
                if (inputText.length() < 1) {
                    inputText = getResources().getString(R.string.unnamed_note);
                }
                // The returned note's id is kept so that the second dialog updates the same row.
                PaperNote note = userDataSource.createPaperNote(paper_id, inputText, null, getCurrentDateAndTime());
                note_ID = note.getId();

                notesViewModel.loadSpecificNotes();
                // Reached only from the positive button, so cancelling the first dialog creates no
                // note. Cancelling the second dialog keeps the note with the null content it was
                // created with.
                addNoteContent();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Second create step: writes the body to note_ID, reloads the list and shows the "Note
     * created" message.
     */
    public void addNoteContent() {
        //get the database details
        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.create_a_note));

        // Inflate and set the layout for the dialog
        final View dialoglayout = LayoutInflater.from(getContext()).inflate(R.layout.add_note_content, (ViewGroup) getView(), false);
        final EditText input = dialoglayout.findViewById(R.id.input);
        builder.setView(dialoglayout);
        // Add action buttons
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                String inputText = input.getText().toString();
                // An empty body falls back to the note_content string.
                if (inputText.length() < 1) {
                    inputText = getResources().getString(R.string.note_content);
                }

                userDataSource.updatePaperNoteContent(note_ID, inputText, getCurrentDateAndTime());
                notesViewModel.loadSpecificNotes();
                noteCreated();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Turns on checkboxes in the adapter, swaps the add button for the delete button, vibrates,
     * and restores the saved scroll place if one exists.
     */
    public void showCheckboxes(){
        customAdapter.enableCheckboxes();
        hideAddNotesFAB();
        showDeleteNotesFAB();
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (listIndex != -1){
            //scroll to the saved place
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    /**
     * Clears every selection flag before the adapter hides the checkboxes, so no note stays marked
     * for the next delete.
     */
    public void hideCheckboxes(){
        for (PaperNote note : paperNotes) {
            note.setNoteSelection(false);
        }
        checkboxesEnabled = false;
        hideDeleteNotesFAB();
        showAddNotesFAB();
        customAdapter.disableCheckboxes();
    }

    public void showAddNotesFAB(){
        FAB_Create.setVisibility(View.VISIBLE);
    }

    /**
     * GONE hides the button and also frees its space in the layout.
     */
    public void hideAddNotesFAB(){
        FAB_Create.setVisibility(View.GONE);
    }

    public void showDeleteNotesFAB(){
        FAB_Delete.setVisibility(View.VISIBLE);
    }

    public void hideDeleteNotesFAB(){
        FAB_Delete.setVisibility(View.GONE);
    }

    /**
     * Formats the current date as a two-digit day, two-digit month and four-digit year separated
     * by slashes, with no time part, using the device's default locale and time zone.
     */
    public String getCurrentDateAndTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateAndTime = sdf.format(new Date());
        return currentDateAndTime;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Returns to the scroll place saved before the fragment was left, if one was saved.
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
