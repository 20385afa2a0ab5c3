/*
 * Turns a picked dialog row into owner.ingredientType. It takes the row's label from
 * ingredientTypes, looks it up among the map's keys ignoring case, and stores the matching int
 * value.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Map;
import java.util.TreeMap;

public class MappedValueSelectListener implements DialogInterface.OnClickListener {

    public final Map values;
    public final OneIngredientFragment owner;


    public MappedValueSelectListener(OneIngredientFragment owner, TreeMap map) {
        this.owner = owner;
        this.values = map;
    }


    @Override
    public  void onClick(DialogInterface dialog, int which) {

        String selected = owner.ingredientTypes[which];

        // If no key matches, ingredientType keeps its old value; if several keys match ignoring
        // case, the last one in key order wins.
        for(Object ob : values.entrySet()){
            Map.Entry pair = (Map.Entry) ob;

            if(((String) pair.getKey()).equalsIgnoreCase(selected)){
                owner.ingredientType = (int) pair.getValue();
            }
        }
    }
}
