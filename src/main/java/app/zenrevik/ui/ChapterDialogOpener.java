/*
 * Starts the chapter picker from the chapter field. It saves the current picks, clears the list
 * and builds a dialog whose four listeners share this object for its saved state and its load
 * callback.
 */
package app.zenrevik.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Opens the chapter dialog. Opening it already resets paging, empties the list and starts a new
 * chapter filter; Cancel puts back the picks and filter kept here and reloads the list.
 */
class ChapterDialogOpener implements View.OnClickListener {

    final ChapterLoadCallback loadCallback;
    /**
     * Saved copies read back only by ChapterCancelListener; each opening overwrites them.
     */
    boolean[] checkedBefore;
    ArrayList<Integer> chaptersBefore;
    JSONArray chapterArrayBefore;

    ChapterDialogOpener(ChapterLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View view) {
        // Cloned because the dialog writes each tick straight into chapterChecked, so that array
        // changes while the dialog is open.
        checkedBefore = loadCallback.fragment.chapterChecked.clone();
        chaptersBefore = new ArrayList<>(loadCallback.fragment.selectedChapterIndices);
        chapterArrayBefore = loadCallback.fragment.chapterArray;
        loadCallback.fragment.currentPage = 1;
        loadCallback.fragment.loadingMore = false;
        loadCallback.fragment.allLoaded = false;
        loadCallback.fragment.topics.clear();
        loadCallback.fragment.sessionList.setAdapter(null);

        loadCallback.fragment.chapterArray = new JSONArray();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(loadCallback.fragment.getContext());

        mBuilder.setTitle("Select Chapter");

        // Back presses and outside taps do not close the dialog, so it ends through one of its
        // three buttons.
        mBuilder.setCancelable(false);

        mBuilder.setMultiChoiceItems(loadCallback.fragment.chapterNames, loadCallback.fragment.chapterChecked, new ChapterCheckListener(this));


        mBuilder.setPositiveButton("OK", new ChapterConfirmListener(this));

        mBuilder.setNegativeButton("Cancel", new ChapterCancelListener(this));


        mBuilder.setNeutralButton("Clear All", new ChapterClearListener(this));

        mBuilder.show();
    }
}
