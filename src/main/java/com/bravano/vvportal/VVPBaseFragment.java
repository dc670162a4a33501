/*
 * Hands each attach on to onAttachContext, so every subclass must implement it and receives the
 * context after the base attach ends.
 */
package com.bravano.vvportal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class VVPBaseFragment extends Fragment {
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    protected abstract void onAttachContext(Context context);
}
