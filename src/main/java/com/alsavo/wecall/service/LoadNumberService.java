/*
 * Background IntentService that rebuilds a contact list stored as JSON under "sp_number", attaches
 * phone numbers through Util.getPhonesOfContactId, and hands the result in a Bundle to a static
 * listener. setData must be called before the intent is handled. If the listener is null, the list
 * is still built but then dropped, and FinishLoadNumber is left unchanged.
 */
package com.alsavo.wecall.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.alsavo.wecall.uitls.Util;

import java.util.ArrayList;

public class LoadNumberService extends IntentService {


    /**
     * Static, so one listener is shared by every instance of the service and outlives it.
     */
    public static data data ;
    ArrayList<Contact> arrayList ;

    public static void setData(data listener) {
        data = listener;
    }
    public LoadNumberService() {
        super("LoadNumberService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String loadNumber  = intent.getStringExtra("loadNumber");
        // The intent must carry the "loadNumber" extra; any value other than "loadNumber" makes
        // the call do nothing.
        if (loadNumber.equals("loadNumber")) {
            //load data
            String  number = WeweApplication.getSpfModePrivate().getString("sp_number", "");
            // An empty string is the default when nothing was saved, and in that case no work is
            // done.
            if (!number.isEmpty()) {
                Gson gson = new Gson();
                arrayList = gson.fromJson(number, new TypeToken<ArrayList<Contact>>() {
                }.getType());
                ArrayList<Contact> phonesOfContactId = Util.getPhonesOfContactId(WeweApplication.getContext(), arrayList);
                ContactsUtils.getInstance();
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the list can go into the Bundle under the key
                // "list".
                bundle.putSerializable("list" , phonesOfContactId);
                if (data != null) {
                    data.upData(bundle);
                    WeweApplication.FinishLoadNumber = true;
                    stopSelf();

                }
            }

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }




    /**
     * Callback that the service uses to return the loaded contacts.
     */
    public interface data {
        void upData(Bundle bundle);
    }
}
