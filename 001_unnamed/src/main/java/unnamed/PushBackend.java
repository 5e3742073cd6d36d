/*
 * Names the push backends as two constants, UNKNOWN and ANDROID_FIREBASE.
 */
package unnamed;

public enum PushBackend {

    UNKNOWN,

    ANDROID_FIREBASE
}
