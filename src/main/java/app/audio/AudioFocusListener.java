package app.audio;

import android.media.AudioManager;

import com.lormedex.sleeptimer.MainActivity;

/**
 * Passed when requesting focus gain, which makes other playing apps lose audio focus.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public AudioFocusListener(MainActivity aThis) {
    }

    // Focus changes are ignored; the listener is only needed to request focus.
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
