/*
 * Adds the tourist-account query that PeldaDexUser.isChannelTouristAccount() reaches by casting.
 */
package com.peldadex.sdk.plugin;

public abstract class PeldaDexUserAdapter2 extends PeldaDexUserAdapter {


    public abstract boolean isTouristAccount();
}
