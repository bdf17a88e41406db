package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/** Calls a host screen answers for the content it shows. */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();

    void rightClick();
}
