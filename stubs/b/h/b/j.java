/*
 * Stand-in for the notification helper of the compatibility library that no registry here
 * serves: the conversion of remote inputs into bundles.
 */
package b.h.b;

import android.app.RemoteInput;
import android.os.Bundle;

public class j {
    public static Bundle[] a(RemoteInput[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[remoteInputs.length];
        for (int index = 0; index < remoteInputs.length; index++) {
            RemoteInput input = remoteInputs[index];
            Bundle bundle = new Bundle();
            bundle.putString("resultKey", input.getResultKey());
            bundle.putCharSequence("label", input.getLabel());
            bundle.putCharSequenceArray("choices", input.getChoices());
            bundle.putBoolean("allowFreeFormInput", input.getAllowFreeFormInput());
            bundle.putBundle("extras", input.getExtras());
            bundles[index] = bundle;
        }
        return bundles;
    }
}
