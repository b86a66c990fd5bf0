/*
 * When the screen opens, it first checks for a network connection and then asks the server for the
 * user's loan approval status with a GET that carries the access key and stored id as query
 * parameters. If the reply's success and approval_status are both "1", it stores KEY_APPROVED and
 * replaces the task with LoanApprovedActivity. Any other reply leaves this screen as it is without
 * a message, while parse and network failures show the try-again toast.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatusActivity extends AppCompatActivity {

    Date date1, date2;
    int min, hours, days;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_status);

        getLoanStatus();

    }

    private void getLoanStatus() {
        // Without a connection, no request is queued and only a toast is shown; nothing here
        // retries later.
        if (new AppConstant().haveNetworkConnection(LoanStatusActivity.this)) {

            Uri.Builder builder = Uri.parse("https://api.loanapp.example/api/get_loan_status/?").buildUpon();
            // The id travels in the URL because Volley does not send the getParams map for a GET.
            builder.appendQueryParameter("access_key", "ACCESS_KEY_PLACEHOLDER")
                    .appendQueryParameter("id", Preferences.getInstance(LoanStatusActivity.this).getString("KEY_ID"));

            StringRequest request = new StringRequest(Request.Method.GET, builder.toString(), response ->
            {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("result");
                    // Only the first result element is read; an empty array throws JSONException
                    // and goes to the catch.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String success = jsonObject.getString("success");

                    // A success value other than "1", or an approval_status other than "1", ends
                    // here silently.
                    if (success.equals("1")) {
                        String status = jsonObject.getString("approval_status");

                        if (status.equals("1")) {
                            Preferences.getInstance(LoanStatusActivity.this).setString("KEY_APPROVED", "1");
                            Intent intent = new Intent(LoanStatusActivity.this, LoanApprovedActivity.class);
                            intent.putExtra("finish", true);
                            // Clears the task so pressing back from the approval screen does not
                            // come back here and request the status again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures and network errors are logged and the user is asked to try
                    // again.
                    e.printStackTrace();
                    Function.showToast(LoanStatusActivity.this, Function.TRY_AGAIN);
                }

            }, error ->
            {
                error.printStackTrace();
                Function.showToast(LoanStatusActivity.this, Function.TRY_AGAIN);

            })
            {
                @Nullable
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Returned empty; for a GET this map is not sent, so the query parameters
                    // above are the only ones the server receives.
                    Map<String, String> map = new HashMap<>();


                    return map;
                }
            };

            MySingleton.getInstance(LoanStatusActivity.this).addToRequestque(request);
        } else {
            Toast.makeText(LoanStatusActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
