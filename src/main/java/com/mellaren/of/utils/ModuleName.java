/*
 * Two constants, one per analytics module, with no other state or behaviour.
 */
package com.mellaren.of.utils;

/**
 * Optional analytics modules that BiUtils can probe for.
 */
public enum ModuleName {
    APPMETRICA,
    APPSFLYER
}
