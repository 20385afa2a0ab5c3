package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Paper;

/**
 * Stores the received paper, derives generaType from its genus, then loads and binds the paper.
 */
public final class GenusObserver implements Observer {

    public final OnePaperFragment fragment;

    public GenusObserver(OnePaperFragment paperFragment) {

        this.fragment = paperFragment;

    }

    @Override

    public final void onChanged(Object object) {
        Paper paper = (Paper) object;
        OnePaperFragment me = this.fragment;
        /*
         * INSTANCE Paper
         */
        me.paperData = paper;
        /*
         * GET THE PAPER GENUS
         */
        String genus = paper != null ? paper.getWhichPlants() : "";
        /*
         * CHECK IF THE PAPER IS ABOUT BACTERIA / FUNGUS OR PLANT
         */
        String[] splitGenus = genus.split(";");
        // Each element overwrites generaType, so only the last element decides it; with two
        // elements, only the second counts.
        for (int i = 0; i < splitGenus.length; i++) {
            String element = splitGenus[i].trim();
            if (element.equalsIgnoreCase(me.getResources().getString(R.string.spirulina_name))) {
                me.generaType = me.getResources().getString(R.string.genera_bacterium); //GENUS IS BACTERIA
            } else if (element.equalsIgnoreCase(me.getResources().getString(R.string.fungus_name))) {
                me.generaType = me.getResources().getString(R.string.genera_fungus);    //GENUS IS FUNGUS
            } else {
                me.generaType = me.getResources().getString(R.string.genera_plant);    //GENUS IS PLANT
            }
        }
        /* LOAD DATA FOR THIS FRAGMENT */
        this.fragment.loadPaper();
        /* BIND DETAILS OF THE PAPER */
        this.fragment.bindPaperDetails();

    }

}
