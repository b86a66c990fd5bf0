package com.pridetro.appstech.adapter;

import android.content.Context;

import com.pridetro.appstech.model.Items;

import java.util.List;

/**
 * Same rows and click listener as EducationAdapter.
 */
public class EmployeeAdapter extends EducationAdapter {

    /**
     * Adds nothing to EducationAdapter. The rows come from the list passed in.
     */
    public EmployeeAdapter(Context context, List<Items> items) {
        super(context, items);
    }
}
