package app.zenrevik.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;

/**
 * Opens the chapter dialog. Opening it already resets paging, empties the list and starts a new
 * chapter filter, even if the dialog is then cancelled.
 */
class ChapterDialogOpener implements View.OnClickListener {

    final ChapterLoadCallback loadCallback;

    ChapterDialogOpener(ChapterLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View view) {
        loadCallback.fragment.currentPage = 1;
        loadCallback.fragment.loadingMore = false;
        loadCallback.fragment.allLoaded = false;
        loadCallback.fragment.topics.clear();
        loadCallback.fragment.sessionList.setAdapter(null);

        loadCallback.fragment.chapterArray = new JSONArray();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(loadCallback.fragment.getContext());

        mBuilder.setTitle("Select Chapter");

        mBuilder.setCancelable(false);

        // The dialog writes ticks into chapterChecked, so reopening shows the earlier ticks.
        mBuilder.setMultiChoiceItems(loadCallback.fragment.chapterNames, loadCallback.fragment.chapterChecked, new ChapterCheckListener(this));


        mBuilder.setPositiveButton("OK", new ChapterConfirmListener(this));

        mBuilder.setNegativeButton("Cancel", new ChapterCancelListener(this));


        mBuilder.setNeutralButton("Clear All", new ChapterClearListener(this));

        mBuilder.show();
    }
}
