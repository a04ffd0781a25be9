/*
 * Declares an empty class body with no members, state or behaviour of its own.
 */
package com.zenvolio.app.module.base.video.bean;

public class ChargeVideoDetails {
}
