// Stand-in for the phone sign-in service's entry point: no registry serves its library.
// It checks a credential against the codes PhoneAuthProvider sent, on this machine.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    // verification id -> code sent for it
    final Map<String, String> sentCodes = new HashMap<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void useAppLanguage() {
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential.getSmsCode().equals(sentCodes.get(credential.verificationId))) {
            return Tasks.forResult(new AuthResult(new FirebaseUser()));
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is not the one sent"));
    }
}
