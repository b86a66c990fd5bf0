/*
 * Hosts the main screen: a bottom bar of four tabs (home, profile, loan, help), each an icon plus
 * a label, that swaps the fragment shown in contentLayout. onCreate binds the views, subscribes
 * the device to a global messaging topic, shows the home fragment, and then wires each tab. The
 * back key has to be pressed twice within one second to leave the app.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pridetro.appstech.R;
import com.pridetro.appstech.fragment.HelpFragment;
import com.pridetro.appstech.fragment.HomeFragment;
import com.pridetro.appstech.fragment.LoanFragment;
import com.pridetro.appstech.fragment.ProfileFragment;
import com.pridetro.appstech.helper.AppConstant;

public class MainActivity extends AppCompatActivity {

    /**
     * Bound by initView, one layout, icon and label per tab; the click lambdas read all twelve, so
     * initView must run before any handler fires.
     */
    LinearLayout homeLyt, profileLyt, loanLyt, helpLyt;
    ImageView homeIv, profileIv, loanIv, helpIv;
    TextView homeTv, profileTv, loanTv, helpTv;
    /**
     * Time in milliseconds of the most recent back press; it starts at 0, so the first press
     * always falls into the toast branch.
     */
    long isBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Must come before the setOnClickListener calls below, because calling them on unbound
        // (null) fields would throw.
        initView();

        // Runs on every onCreate, so each launch subscribes again to the topic named by
        // AppConstant.TOPIC_GLOBAL; messages sent to that topic then reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstant.TOPIC_GLOBAL);
        // Shows Home at start without touching the bar icons or colours.
        defaultFragment();
        // Each tab handler sets all four icons and labels, making its own tab active in the accent
        // colour and the other three inactive, so only one tab is ever highlighted. It then
        // replaces the content with a new fragment instance, so tapping the current tab again
        // rebuilds it.
        homeLyt.setOnClickListener(v -> {

            //Change Design
            homeIv.setImageResource(R.drawable.ic_home_active);
            profileIv.setImageResource(R.drawable.ic_profile_inactive);
            loanIv.setImageResource(R.drawable.ic_loan_inactive);
            helpIv.setImageResource(R.drawable.ic_help_inactive);
            homeTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            profileTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            loanTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            helpTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));


            // The transaction is never added to the back stack, so the back key does not step
            // through earlier tabs; it goes straight to onBackPressed below.
            HomeFragment homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentLayout, homeFragment);
            fragmentTransaction.commit();
        });
        profileLyt.setOnClickListener(v -> {

            //Change Design
            homeIv.setImageResource(R.drawable.ic_home_inactive);
            profileIv.setImageResource(R.drawable.ic_profile_active);
            loanIv.setImageResource(R.drawable.ic_loan_inactive);
            helpIv.setImageResource(R.drawable.ic_help_inactive);
            homeTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            profileTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            loanTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            helpTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));

            ProfileFragment profileFragment = new ProfileFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentLayout, profileFragment);
            fragmentTransaction.commit();
        });

        loanLyt.setOnClickListener(v -> {

            //Change Design
            homeIv.setImageResource(R.drawable.ic_home_inactive);
            profileIv.setImageResource(R.drawable.ic_profile_inactive);
            loanIv.setImageResource(R.drawable.ic_loan_active);
            helpIv.setImageResource(R.drawable.ic_help_inactive);
            homeTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            profileTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            loanTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            helpTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));

            LoanFragment loanFragment = new LoanFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentLayout, loanFragment);
            fragmentTransaction.commit();
        });
        helpLyt.setOnClickListener(v -> {

            //Change Design
            homeIv.setImageResource(R.drawable.ic_home_inactive);
            profileIv.setImageResource(R.drawable.ic_profile_inactive);
            loanIv.setImageResource(R.drawable.ic_loan_inactive);
            helpIv.setImageResource(R.drawable.ic_help_active);
            homeTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            profileTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            loanTv.setTextColor(ContextCompat.getColor(this, R.color.colorMenuInactive));
            helpTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

            HelpFragment helpFragment = new HelpFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentLayout, helpFragment);
            fragmentTransaction.commit();
        });
    }

    /**
     * Each id must exist in activity_main; findViewById returns null for an id that is not in the
     * inflated layout.
     */
    private void initView() {
        homeLyt = findViewById(R.id.homeLyt);
        profileLyt = findViewById(R.id.profileLyt);
        loanLyt = findViewById(R.id.loanLyt);
        helpLyt = findViewById(R.id.helpLyt);

        homeIv = findViewById(R.id.homeIv);
        profileIv = findViewById(R.id.profileIv);
        loanIv = findViewById(R.id.loanIv);
        helpIv = findViewById(R.id.helpIv);

        homeTv = findViewById(R.id.homeTv);
        profileTv = findViewById(R.id.profileTv);
        loanTv = findViewById(R.id.loanTv);
        helpTv = findViewById(R.id.helpTv);
    }

    /**
     * Nothing checks savedInstanceState, so when the activity is recreated (for example on
     * rotation) this replaces any fragment the manager restored with a fresh Home.
     */
    private void defaultFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentLayout, homeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A second press within 1000 ms exits. Example: a press at t=5000 shows the toast and
        // stores 5000; a press at t=5600 passes because 6000 > 5600, but a press at t=6200 fails
        // and only shows the toast again.
        if (isBackPressed + 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // After the default back handling, this opens the launcher home screen, and
            // finishAffinity closes every activity in this task's affinity, so the app does not
            // reappear beneath it.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        } else
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        // Updated on every press, including the one that exits, so the one-second window always
        // counts from the latest press.
        isBackPressed = System.currentTimeMillis();
    }
}
