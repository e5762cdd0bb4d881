/*
 * Supplies PrivacyUtil with the host activity and the dialog model; showDialog reads both only
 * when canShow is true.
 */
package com.dalrolio.privacy.interfaces;

import android.app.Activity;

import com.dalrolio.privacy.views.PrivacyModel;

/**
 * What a screen gives the consent dialog: whether it must be shown, where, and its texts.
 */
public interface IPrivacyParamter {
    boolean canShow();

    Activity getActivity();

    PrivacyModel urlModel();
}
