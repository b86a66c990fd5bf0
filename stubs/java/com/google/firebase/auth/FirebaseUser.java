// Stand-in for the phone sign-in service's signed-in user: no registry serves its library.
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
