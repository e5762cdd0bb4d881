/*
 * Declares only an empty type, with no fields or methods.
 */
package com.dalrolio.chatservice.model.mail.newworldboss;

public class BossParams {
}
