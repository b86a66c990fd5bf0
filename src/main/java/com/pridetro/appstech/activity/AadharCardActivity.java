/*
 * Collects an image of each side of an Aadhaar card and uploads both to POST_AADHAR. Each open
 * button shows one chooser dialog, which launches the camera or a gallery picker with a request
 * code that names both the side and the source. onActivityResult decodes the returned image, keeps
 * it in frontBitmap or backBitmap and previews it. Submit is reached only once both bitmaps are
 * set. Both are then JPEG-compressed, Base64-encoded and posted with the access key and stored
 * user id through the shared Volley queue.
 */
package com.pridetro.appstech.activity;

import android.app.Dialog;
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
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aadhaar form: a photo of each side, from the camera or the gallery. On success it stores KEY_ADHAR
 * as "1" and opens FastAuthenticationActivity.
 */
public class AadharCardActivity extends AppCompatActivity {
    /**
     * Four distinct codes let onActivityResult tell the side (front 101/102, back 103/104) and the
     * source (camera or gallery) from the request code alone.
     */
    private static final int FRONT_CAMERA = 101;
    private static final int FRONT_GALLERY = 102;
    private static final int BACK_CAMERA = 103;
    private static final int BACK_GALLERY = 104;

    private ProgressBar progressBar;
    ImageView backIv, frontPhotoIv, backPhotoIv;
    TextView openFrontTv, openBackTv, submitTv;
    /**
     * Null until a picture for that side arrives, and submit is blocked while either is null; a
     * later pick for the same side replaces the earlier one.
     */
    Bitmap frontBitmap, backBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_card);
        progressBar = new ProgressBar(this, false);
        backIv = findViewById(R.id.backIv);
        frontPhotoIv = findViewById(R.id.frontPhotoIv);
        openFrontTv = findViewById(R.id.openFrontTv);
        backPhotoIv = findViewById(R.id.backPhotoIv);
        openBackTv = findViewById(R.id.openBackTv);
        submitTv = findViewById(R.id.submitTv);
        backIv.setOnClickListener(v -> onBackPressed());
        // Each side passes its own pair of codes, so the same dialog serves both sides.
        openFrontTv.setOnClickListener(v -> showImageDialog(FRONT_CAMERA, FRONT_GALLERY));
        openBackTv.setOnClickListener(v -> showImageDialog(BACK_CAMERA, BACK_GALLERY));
        // Front is checked before back, so with neither picked the user sees only the front
        // message.
        submitTv.setOnClickListener(v -> {
            if (frontBitmap == null) {
                Function.showToast(this, "Please upload front photo of Aadhaar card");
            } else if (backBitmap == null) {
                Function.showToast(this, "Please upload back photo of Aadhaar card");
            } else {
                submit();
            }
        });
    }

    /**
     * Asks Camera or Gallery; the pick starts the matching request with the given code.
     */
    private void showImageDialog(int cameraCode, int galleryCode) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_image);
        TextView camaraTv = dialog.findViewById(R.id.camaraTv);
        TextView openTv = dialog.findViewById(R.id.openTv);
        camaraTv.setOnClickListener(v -> {
            dialog.dismiss();
            pickImage(AppConstant.PicModes.CAMERA, cameraCode);
        });
        openTv.setOnClickListener(v -> {
            dialog.dismiss();
            pickImage(AppConstant.PicModes.GALLERY, galleryCode);
        });
        dialog.show();
    }

    /**
     * Any mode other than CAMERA falls through to the gallery branch.
     */
    private void pickImage(String mode, int requestCode) {
        if (mode.equals(AppConstant.PicModes.CAMERA)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns early and leaves any earlier bitmap for that
        // side in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == FRONT_CAMERA || requestCode == BACK_CAMERA) {
            // The camera returns a thumbnail in the "data" extra.
            if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } else if (requestCode == FRONT_GALLERY || requestCode == BACK_GALLERY) {
            // Reads the full-size image behind the returned Uri; on IOException bitmap stays null
            // and the pick is dropped by the check below.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        // Any code not for the front lands in the back branch, but only the four known codes can
        // get here, because other codes leave bitmap null and return above.
        if (requestCode == FRONT_CAMERA || requestCode == FRONT_GALLERY) {
            frontBitmap = bitmap;
            frontPhotoIv.setImageBitmap(bitmap);
        } else {
            backBitmap = bitmap;
            backPhotoIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Quality 100 gives the largest JPEG, and Base64.DEFAULT wraps lines every 76 characters, so
     * the string is about a third longer than the bytes plus its newlines.
     */
    private String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    private void submit() {
        progressBar.showProgressDialog();
        // Both images are encoded once, before the request is built, so getParams sends them as
        // they were when submit was tapped.
        String frontImage = toBase64(frontBitmap);
        String backImage = toBase64(backBitmap);
        Uri.Builder builder = Uri.parse(ApiConstant.POST_AADHAR).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The reply is read as {"result":[{"success":..,"msg":..}]}; a missing key or an
                // empty array throws JSONException and ends in the try-again toast.
                JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);
                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    // Records this step as done under KEY_ADHAR before the next screen opens.
                    Preferences.getInstance(this).setString("KEY_ADHAR", "1");
                    Function.showToast(this, msg);
                    Function.fireIntent(this, FastAuthenticationActivity.class);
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", AppConstant.ACCESS_KEY);
                params.put("id", Preferences.getInstance(AadharCardActivity.this).getString("KEY_ID"));
                params.put("front_image", frontImage);
                params.put("back_image", backImage);
                return params;
            }
        };
        // Allows 60 seconds per attempt, with the library's default retry count and backoff, since
        // two full-quality images make a large body.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, the reply is never served from Volley's cache.
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
