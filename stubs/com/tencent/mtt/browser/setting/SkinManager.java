// Stand-in for the host app's skin manager: keeps listeners and tells them of a skin change.
package com.tencent.mtt.browser.setting;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    public interface SkinChangeListener {
        void onSkinChange();
    }

    private final List<SkinChangeListener> mListeners = new ArrayList<SkinChangeListener>();

    public void addSkinListener(SkinChangeListener l) {
        mListeners.add(l);
    }

    public void removeSkinListener(SkinChangeListener l) {
        mListeners.remove(l);
    }

    public void notifySkinChange() {
        for (SkinChangeListener l : new ArrayList<SkinChangeListener>(mListeners)) {
            l.onSkinChange();
        }
    }
}
