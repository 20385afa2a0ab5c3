/*
 * Copies the fields of an observed Plant into OnePlantFragment, fills its views, then looks up the
 * plant's drawable by name and posts it to the image view. Null data is logged and ignored.
 */
package app.ui;

import android.content.res.Resources;
import android.util.Log;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Plant;

// Obtém informações da planta.
public final class PlantDataObserver implements Observer {
    public final OnePlantFragment owner;

    public PlantDataObserver(OnePlantFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object data) {
        Plant plant = (Plant) data;
        if (plant == null) {
            Log.w("ViewModelListener", "Received null plant data.");
            return;
        }
        OnePlantFragment f = owner;

        f.otherNames = plant.getEnglishAlternative();
        f.scientificNames = plant.getLatinName();
        f.description = plant.getPlantDescription();
        f.drugInteractions = plant.getDrugInteractions();
        f.ingredientWarnings = plant.getPlantWarnings();
        f.ingredientReferences = plant.getDescriptionReferences();
        f.plantNameKey = plant.getPlantImages();
        f.speciesType = plant.getExtraTags2();

        f.populateFields();

        // The fields are already populated at this point; only the image step is skipped when the
        // fragment has no context or no image view.
        if (f.getContext() == null || f.plantImage == null) return;

        Resources res = f.getContext().getResources();
        // getIdentifier returns 0 when no drawable has that name, which the check below reports
        // with a warning instead of posting an image task.
        int resId = res.getIdentifier(f.plantNameKey, "drawable", f.getContext().getPackageName());

        if (resId != 0) {
            f.plantImage.post(new ImageResourceTask(f, resId));
        } else {
            Log.w("LoadPlantImage", "Resource not found for: " + f.plantNameKey);
        }
    }
}
