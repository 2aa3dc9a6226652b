// Stand-in for Google sign-in (sign-in services are not rebuilt): the signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Only id, names and email; Google's account also has a photo and tokens.
 */
public final class GoogleSignInAccount {
    private final String id, givenName, familyName, email;

    GoogleSignInAccount(String id, String givenName, String familyName, String email) {
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }
}
