/*
 * Captures one face photo with the camera app and uploads it to POST_FACE. Tapping faceIv starts
 * the capture, and onActivityResult keeps the returned bitmap in faceBitmap and shows it. Submit
 * is allowed only once that field is set. It JPEG-encodes and Base64-encodes the bitmap and posts
 * it with the access key and stored user id through the shared Volley queue. A "1" reply records
 * the step and moves on to the loan summary.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pridetro.appstech.R;
import com.pridetro.appstech.api.ApiConstant;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a camera photo of the user's face and posts it. On success it stores KEY_FACE as "1" and
 * opens LoanSummaryActivity.
 */
public class FaceVerificationActivity extends AppCompatActivity {
    /**
     * Only results carrying this code are handled in onActivityResult; any other code is ignored.
     */
    private static final int CAMERA_REQUEST = 201;

    private ProgressBar progressBar;
    ImageView backIv, faceIv;
    TextView submitTv;
    /**
     * Null until a capture succeeds; each later capture replaces it.
     */
    Bitmap faceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verification);
        progressBar = new ProgressBar(this, false);
        backIv = findViewById(R.id.backIv);
        faceIv = findViewById(R.id.faceIv);
        submitTv = findViewById(R.id.submitTv);
        backIv.setOnClickListener(v -> onBackPressed());
        // The image view itself acts as the capture button, and each tap starts a new capture.
        faceIv.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST));
        submitTv.setOnClickListener(v -> {
            if (faceBitmap == null) {
                Function.showToast(this, "Please take your photo");
            } else {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns a thumbnail in the "data" extra.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                faceBitmap = bitmap;
                faceIv.setImageBitmap(bitmap);
            }
        }
    }

    private void submit() {
        progressBar.showProgressDialog();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 keeps as much detail as JPEG allows.
        faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Base64.DEFAULT wraps lines every 76 characters, so the sent string is about a third
        // longer than the JPEG bytes plus newlines.
        String image = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        Uri.Builder builder = Uri.parse(ApiConstant.POST_FACE).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects {"result":[{"success":..,"msg":..}]}; a missing key or an empty array
                // throws JSONException and ends in the try-again toast.
                JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);
                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    // Marks the face step as done before the next screen opens.
                    Preferences.getInstance(this).setString("KEY_FACE", "1");
                    Function.showToast(this, msg);
                    Function.fireIntent(this, LoanSummaryActivity.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.hideProgressDialog();
                Function.showToast(this, Function.TRY_AGAIN);
            }
        }, error -> {
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(this, Function.TRY_AGAIN);
        }) {
            // getParams is overridden so Volley sends these fields as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", AppConstant.ACCESS_KEY);
                params.put("id", Preferences.getInstance(FaceVerificationActivity.this).getString("KEY_ID"));
                params.put("image", image);
                return params;
            }
        };
        // Allows 60 seconds per attempt, with the library's default retry count and backoff, to
        // cover the image upload.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
