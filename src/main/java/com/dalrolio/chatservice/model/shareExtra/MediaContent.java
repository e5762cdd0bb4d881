/*
 * Declares only an empty type, with no fields or methods.
 */
package com.dalrolio.chatservice.model.shareExtra;

public class MediaContent {
}
