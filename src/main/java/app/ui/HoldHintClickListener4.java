package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

// Se shareVisible for falso, mostra ao usuário a dica de segurar o botão.
public final class HoldHintClickListener4 implements View.OnClickListener {
    public final OnePlantFragment fragment;

    public HoldHintClickListener4(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OnePlantFragment frg = fragment;
        // The hint appears only while shareVisible is false. Otherwise a plain click does nothing
        // here.
        if (!frg.shareVisible) {
            ToastHelper.show(frg, R.string.hold_to_google, "short");
        }
    }
}
