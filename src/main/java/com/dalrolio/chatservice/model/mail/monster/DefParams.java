/*
 * Declares only an empty type, with no fields or methods.
 */
package com.dalrolio.chatservice.model.mail.monster;

public class DefParams {
}
