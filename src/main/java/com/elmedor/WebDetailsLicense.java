package com.elmedor;

/**
 * Marks a licence configuration whose personal details are the account's web page rather than
 * the lobby's menu screen.
 */
public interface WebDetailsLicense {
}
