/*
 * Keeps the Context passed to its constructor in a private field.
 */
package com.manager;

import android.content.Context;

public class SelectDealerMgr {
    private Context ctx;

    public SelectDealerMgr(Context context){
        this.ctx = context;
    }

    public void getDealers(){

    }

}
