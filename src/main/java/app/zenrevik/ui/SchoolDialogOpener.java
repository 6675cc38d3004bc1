/*
 * Starts the school picker from the school field. It saves the current ticks, school picks and
 * chapter picks for SchoolCancelListener, resets the list and filters, and shows a dialog whose
 * listeners share this object.
 */
package app.zenrevik.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Opens the school dialog. Opening it resets paging, empties the list, clears chapter picks and
 * empties schoolArray; Cancel puts back the picks kept here and reloads the list.
 */
class SchoolDialogOpener implements View.OnClickListener {

    final SchoolLoadCallback loadCallback;
    boolean[] checkedBefore;
    ArrayList<Integer> schoolsBefore, chaptersBefore;

    SchoolDialogOpener(SchoolLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View view) {
        // Cloned because the dialog writes ticks straight into schoolChecked while it is open.
        checkedBefore = loadCallback.fragment.schoolChecked.clone();
        schoolsBefore = new ArrayList<>(loadCallback.fragment.selectedSchoolIndices);
        // Saved before selectedChapterIndices is cleared below, so Cancel can add the picks back.
        chaptersBefore = new ArrayList<>(loadCallback.fragment.selectedChapterIndices);
        loadCallback.fragment.currentPage = 1;
        loadCallback.fragment.loadingMore = false;
        loadCallback.fragment.allLoaded = false;
        loadCallback.fragment.topics.clear();
        loadCallback.fragment.sessionList.setAdapter(null);

        // Removes any error message left on the school field.
        loadCallback.fragment.schoolText.setError(null);

        loadCallback.fragment.chapterNameList.clear();
        loadCallback.fragment.selectedChapterIndices.clear();

        // Empties the existing array in place by removing index 0 until none remain; three ids
        // take three passes. The confirm and cancel listeners then put ids into this same object.
        while (loadCallback.fragment.schoolArray.length() > 0) {
            loadCallback.fragment.schoolArray.remove(0);
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(loadCallback.fragment.getContext());

        mBuilder.setTitle("Select School");

        mBuilder.setCancelable(false);

        mBuilder.setMultiChoiceItems(loadCallback.fragment.schoolNames, loadCallback.fragment.schoolChecked, new SchoolCheckListener(this));


        mBuilder.setPositiveButton("OK", new SchoolConfirmListener(this));

        mBuilder.setNegativeButton("Cancel", new SchoolCancelListener(this));


        mBuilder.setNeutralButton("Clear All", new SchoolClearListener(this));

        mBuilder.show();
    }
}
