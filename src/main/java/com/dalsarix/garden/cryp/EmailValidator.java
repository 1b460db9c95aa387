/*
 * Checks an email against a simple pattern: a local part, "@", a domain, a dot and a top-level
 * part of two or more letters. null is invalid.
 */
package com.dalsarix.garden.cryp;

import java.util.regex.Pattern;

public class EmailValidator {
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public EmailValidator() {
    }

    public boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
