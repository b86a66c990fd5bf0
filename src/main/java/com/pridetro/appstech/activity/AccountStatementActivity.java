/*
 * Lets the user pick a PDF through the system content picker, shows its name in the code field,
 * and on submit swaps the form for a confirmation panel. A click on the field starts the pick. The
 * name then arrives in onActivityResult and is kept in displayName, and submit reads that field to
 * decide whether to go on. Read-storage permission is requested at creation, and its result only
 * produces a toast. Nothing reads the file's contents: submit checks that a name was captured,
 * waits, then stores KEY_REVIEW as "1".
 */
package com.pridetro.appstech.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;

import java.io.File;

public class AccountStatementActivity extends AppCompatActivity {
    LinearLayout before,after;
    EditText codeEt;
    TextView submitTv,titleTv;
    /**
     * Request code that onActivityResult matches to tell the PDF pick apart from other results.
     */
    private final int PICK_PDF_REQUEST = 2;

    public Uri filePath;
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are passed
     * over.
     */
    private static final int STORAGE_PERMISSION_CODE = 80;
    private ProgressBar progressBar;
    /**
     * Starts empty and changes only after a successful pick, so submit treats the empty string as
     * "nothing chosen".
     */
    String displayName= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        progressBar = new ProgressBar(this, false);
        before = findViewById(R.id.before);
        after = findViewById(R.id.after);
        codeEt = findViewById(R.id.codeEt);
       titleTv = findViewById(R.id.titleTv);
        submitTv = findViewById(R.id.submitTv);
        // ACTION_GET_CONTENT with type application/pdf lets any app that offers PDFs answer, and
        // the choice comes back through onActivityResult under PICK_PDF_REQUEST.
        codeEt.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(intent, PICK_PDF_REQUEST);
        });
        // Runs on every creation but returns at once when permission is already held, so the
        // prompt appears only while it is missing.
        requestStoragePermission();
        submitTv.setOnClickListener(v -> {
            if (displayName.equals("")){
                Function.showToast(AccountStatementActivity.this, "Please attach photo");

            }
            else {
                progressBar.showProgressDialog();
                // The runnable is posted to the main looper so it can change views, and the 6000
                // ms delay is all the progress dialog covers.
                new Handler(Looper.getMainLooper()) .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.hideProgressDialog();
                        titleTv.setVisibility(View.INVISIBLE);
                        codeEt.setVisibility(View.INVISIBLE);
                        submitTv.setVisibility(View.INVISIBLE);
                        before.setVisibility(View.GONE);
                        after.setVisibility(View.VISIBLE);
                        Preferences.getInstance(AccountStatementActivity.this).setString("KEY_REVIEW","1");

                    }
                }, 6000);
            }
        });


    }
    //We are calling this method to check the permission status
    private void requestStoragePermission() {
        //If the storage permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, another request code or a result without a URI leaves displayName and
        // the field as they were.
        if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();
            String path = uri.toString();
            File myFile = new File(path);
            myFile.getAbsolutePath();
            if (path.startsWith("content://")) {
                try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("nameeeee>>>>  ",displayName);
                        codeEt.setText(displayName );
                    }
                }
            } else if (path.startsWith("file://")) {
                displayName = myFile.getName();
                Log.d("nameeeee>>>>  ",displayName);
                codeEt.setText(displayName );
            }
        }

    }
}
