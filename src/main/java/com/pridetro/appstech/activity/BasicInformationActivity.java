/*
 * Collects a user's basic profile (name, email, education, employment type, monthly and annual
 * income) and posts it to a server. Name and email are typed, while the other four fields are
 * filled only by picking an entry from a bottom-sheet dialog built from a string-array resource.
 * Submit checks the fields in a fixed order, shows a toast for the first one that fails, and
 * otherwise sends the form through the shared Volley queue. On a success reply the values and a
 * "KEY_BASIC" flag of "1" are stored in Preferences, and the flow moves on to PanCardActivity.
 * initPreference reads those stored values back to prefill the form on create and on resume.
 */
package com.pridetro.appstech.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pridetro.appstech.R;
import com.pridetro.appstech.adapter.AnnualIncomeAdapter;
import com.pridetro.appstech.adapter.EducationAdapter;
import com.pridetro.appstech.adapter.EmployeeAdapter;
import com.pridetro.appstech.adapter.MonthlyIncomeAdapter;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.model.Items;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInformationActivity extends AppCompatActivity {

    ImageView backIv;
    TextView submitTv;
    RadioButton checkBox;
    EditText nameEt, educationEt, emailEt, employmentEt,
            incomeEt, annualIncomeEt;

    /**
     * Holds whichever picker dialog is open; the item click listener cancels through it, and the
     * dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Controls the bottom_sheet view inside this layout; each picker collapses it first if it is
     * expanded.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private View mBottomSheet;
    EducationAdapter educationAdapter;
    EmployeeAdapter employeeAdapter;
    MonthlyIncomeAdapter monthlyIncomeAdapter;
    AnnualIncomeAdapter annualIncomeAdapter;
    private ProgressBar progressBar;

    SimpleDateFormat simpleDateOnlyFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);

        simpleDateOnlyFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Shown for the duration of submit's request and hidden again in the response and error
        // handlers.
        progressBar = new ProgressBar(BasicInformationActivity.this, false);

        backIv = findViewById(R.id.backIv);
        submitTv = findViewById(R.id.submitTv);
        checkBox = findViewById(R.id.checkBox);
        nameEt = findViewById(R.id.nameEt);
        educationEt = findViewById(R.id.educationEt);
        emailEt = findViewById(R.id.emailEt);
        employmentEt = findViewById(R.id.employmentEt);
        incomeEt = findViewById(R.id.incomeEt);
        annualIncomeEt = findViewById(R.id.annualIncomeEt);

        // Must run after the findViewById calls above, since it writes stored text into those
        // views.
        initPreference();

        backIv.setOnClickListener(v -> onBackPressed());

        // The four picker fields take their text only from the dialogs opened here.
        educationEt.setOnClickListener(v -> showEducationBottomSheetDialog());

        employmentEt.setOnClickListener(v -> showEmployeeTypeBottomSheetDialog());

        incomeEt.setOnClickListener(v -> showMonthlyIncomeBottomSheetDialog());

        annualIncomeEt.setOnClickListener(v -> showAnnualIncomeBottomSheetDialog());

        // Checks run top to bottom, and the first failing one shows its toast and stops, so submit
        // is reached only when every check passes.
        submitTv.setOnClickListener(v -> {
            if (nameEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please enter full name");
            } else if (emailEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please register Email");
            } else if (!isValidEmail(emailEt.getText().toString().trim())) {
                Function.showToast(BasicInformationActivity.this, "Please enter valid Email");
            } else if (educationEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please choose education");
            } else if (employmentEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please choose Type of employment");
            } else if (incomeEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please choose Monthly income");
            } else if (annualIncomeEt.getText().length() == 0) {
                Function.showToast(BasicInformationActivity.this, "Please choose Annually income");
            } else if (!checkBox.isChecked()) {
                Function.showToast(BasicInformationActivity.this, "Please check declare information is correct.");
            } else {
                submit();
            }
        });

        // get the bottom sheet view
        mBottomSheet = findViewById(R.id.bottom_sheet);

        // init the bottom sheet behavior
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
    }

    private void initPreference() {
        // Fields are overwritten only after a successful submit has set KEY_BASIC to "1"; before
        // that, whatever the user has typed is left alone.
        if (Preferences.getInstance(BasicInformationActivity.this).getString("KEY_BASIC").equals("1")) {
            nameEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_NAME"));
            emailEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EMAIl"));
            educationEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EDUCATION"));
            employmentEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EMPLOYMENT"));
            incomeEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_INCOME"));
            annualIncomeEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_ANNUAL_INCOME"));
        }
    }

    private void submit() {
        // The dialog is shown before the request is queued, so it covers the whole round trip.
        progressBar.showProgressDialog();

        // The form travels in the POST body through getParams below, not in this URL.
        Uri.Builder builder = Uri.parse("https://lender-api.example/api/post_basic/?").buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(),
                response -> {
                    try {
                        // The reply must be an object whose "result" array holds, at index 0, an
                        // object with string "success" and "msg"; a non-JSON body or a missing key
                        // throws JSONException, which is caught below.
                        JSONObject jsonObject1 = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                        String success = jsonObject1.getString("success");
                        String msg = jsonObject1.getString("msg");

                        // "0" means the server refused the data; its message is shown and the user
                        // stays on this screen to correct the form.
                        if (success.equals("0")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(BasicInformationActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {

                            progressBar.hideProgressDialog();

                            // The stored values are read from the fields when the response
                            // arrives, not copied from the request that was sent.
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_NAME", nameEt.getText().toString().trim());
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EDUCATION", educationEt.getText().toString().trim());
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EMAIl", emailEt.getText().toString().trim());
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EMPLOYMENT", employmentEt.getText().toString().trim());
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_INCOME", incomeEt.getText().toString().trim());
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_ANNUAL_INCOME", annualIncomeEt.getText().toString().trim());
                            // This flag makes initPreference prefill the form the next time this
                            // screen is created or resumed.
                            Preferences.getInstance(BasicInformationActivity.this).setString("KEY_BASIC", "1");

                            Function.showToast(BasicInformationActivity.this, msg);
                            // The next step of the flow, PanCardActivity, opens only after the
                            // preferences above are written.
                            Function.fireIntent(BasicInformationActivity.this, PanCardActivity.class);
                        }

                    } catch (JSONException e) {
                        // A malformed reply is reported with the same generic retry message as a
                        // network failure.
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                        Function.showToast(BasicInformationActivity.this, Function.TRY_AGAIN);
                    }

                }, error -> {
            // Covers timeouts, connection failures and error HTTP status codes reported by Volley.
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(BasicInformationActivity.this, Function.TRY_AGAIN);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the field values are read at send
                // time, each trimmed of surrounding spaces.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("access_key", AppConstant.ACCESS_KEY);
                // The user id comes from KEY_ID, which is stored outside this screen; only
                // access_key and id are not taken from the form.
                parameters.put("id", Preferences.getInstance(BasicInformationActivity.this).getString("KEY_ID"));
                parameters.put("name", nameEt.getText().toString().trim());
                parameters.put("email", emailEt.getText().toString().trim());
                parameters.put("education", educationEt.getText().toString().trim());
                parameters.put("employment", employmentEt.getText().toString().trim());
                parameters.put("income", incomeEt.getText().toString().trim());
                parameters.put("annual_income", annualIncomeEt.getText().toString().trim());

                return parameters;
            }
        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every submit reaches the server.
        request.setShouldCache(false);
        // The request is added to the queue kept by MySingleton, which is obtained with the
        // application context.
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }

    public boolean isValidEmail(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * The four show methods follow the same steps and differ only in the string array, the adapter
     * class and the field they fill.
     */
    private void showEducationBottomSheetDialog() {
        // first check if the bottom sheet is expanded, then collapse it.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Collapses the layout's own bottom sheet before the dialog opens over it.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // then show the bottom sheet dialog
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        // A new view, list and adapter are built on every open, so changes to the resource array
        // show up without other state.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        List<Items> itemsList = getEducationData(BasicInformationActivity.this);

        educationAdapter = new EducationAdapter(this, itemsList);
        recyclerView.setAdapter(educationAdapter);

        // Picking a row writes its title into the field and cancels the dialog, which fires the
        // dismiss listener that clears mBottomSheetDialog.
        educationAdapter.setOnItemClickListener((view1, obj, pos) -> {
            educationEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        // Each call replaces the field with a new dialog instance.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Lets the dialog's window draw under the status bar.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Runs on every way the dialog closes (a pick, back, or a tap outside), so the field is
        // null whenever no picker is open.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Builds one Items per entry of the education array, in resource order, with only the title
     * set; an empty array gives an empty list.
     */
    private List<Items> getEducationData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        for (String title : activity.getResources().getStringArray(R.array.education)) {
            Items obj = new Items();
            obj.title = title;
            items.add(obj);
        }
        return items;
    }

    private void showEmployeeTypeBottomSheetDialog() {
        // first check if the bottom sheet is expanded, then collapse it.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // then show the bottom sheet dialog
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        List<Items> itemsList = getEmployeeTypeData(BasicInformationActivity.this);

        employeeAdapter = new EmployeeAdapter(this, itemsList);
        recyclerView.setAdapter(employeeAdapter);

        employeeAdapter.setOnItemClickListener((view1, obj, pos) -> {
            employmentEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Same as getEducationData, but over the employment_type array.
     */
    private List<Items> getEmployeeTypeData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        for (String title : activity.getResources().getStringArray(R.array.employment_type)) {
            Items obj = new Items();
            obj.title = title;
            items.add(obj);
        }
        return items;
    }

    private void showMonthlyIncomeBottomSheetDialog() {
        // first check if the bottom sheet is expanded, then collapse it.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // then show the bottom sheet dialog
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        List<Items> itemsList = getMySalaryData(BasicInformationActivity.this);

        monthlyIncomeAdapter = new MonthlyIncomeAdapter(this, itemsList);
        recyclerView.setAdapter(monthlyIncomeAdapter);

        monthlyIncomeAdapter.setOnItemClickListener((view1, obj, pos) -> {
            incomeEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Same as getEducationData, but over the monthly_income array.
     */
    private List<Items> getMySalaryData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        for (String title : activity.getResources().getStringArray(R.array.monthly_income)) {
            Items obj = new Items();
            obj.title = title;
            items.add(obj);
        }
        return items;
    }

    private void showAnnualIncomeBottomSheetDialog() {
        // first check if the bottom sheet is expanded, then collapse it.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // then show the bottom sheet dialog
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        List<Items> itemsList = getAnnualSalaryData(BasicInformationActivity.this);

        annualIncomeAdapter = new AnnualIncomeAdapter(this, itemsList);
        recyclerView.setAdapter(annualIncomeAdapter);

        annualIncomeAdapter.setOnItemClickListener((view1, obj, pos) -> {
            annualIncomeEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Same as getEducationData, but over the annually_income array.
     */
    private List<Items> getAnnualSalaryData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        for (String title : activity.getResources().getStringArray(R.array.annually_income)) {
            Items obj = new Items();
            obj.title = title;
            items.add(obj);
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate as well, so on first show initPreference runs twice. After a
        // successful submit, returning here replaces any unsaved edits with the stored values.
        initPreference();
    }
}
