/*
 * Turns an optional list ID string into a long and hands it to every ListAssociationsModel it
 * creates.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ListAssociationsModelFactory implements ViewModelProvider.Factory{
    private Application mApplication;
    private long list_ID;
    public ListAssociationsModelFactory(Application application, String list_id){
        mApplication = application;
        // A null string becomes -1 and "12" becomes 12; a non-numeric string makes Long.valueOf
        // throw NumberFormatException.
        if(list_id==null){
            list_ID = Long.valueOf(-1);
        }else{
            list_ID = Long.valueOf(list_id);
        }
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ListAssociationsModel(mApplication, list_ID);
    }
}
