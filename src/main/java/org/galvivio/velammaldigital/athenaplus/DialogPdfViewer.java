/*
 * Shows a PDF kept as Base64 text in SharedPreferences under pdf_file, with the toolbar title
 * taken from pdf_name; the text is decoded and loaded into the PDFView when the activity is
 * created.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import org.galvivio.velammaldigital.R;

public class DialogPdfViewer extends AppCompatActivity {
    PDFView pdfView;
    Toolbar toolbar;
    SharedPreferences prefs;
    String pdfFile,pdfName;
    byte[] pdfBytes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pdf_viewer);
        prefs =getSharedPreferences("MyPrefs", MODE_PRIVATE);
        pdfFile = prefs.getString("pdf_file", "");
        pdfName = prefs.getString("pdf_name", "");
        pdfView = findViewById(R.id.pdfView);
        toolbar = findViewById(R.id.toolbar_report);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(pdfName);
        // The whole document is decoded into memory and given to PDFView as a byte array, so no
        // file is written to storage.
        pdfBytes=Base64.decode(pdfFile, Base64.DEFAULT);
        pdfView.fromBytes(pdfBytes).load();
    }
}
