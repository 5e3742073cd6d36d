/*
 * Wraps a 25-byte certificate value as a binder-backed object that answers two transaction codes
 * and compares by content. The constructor fixes a hash from the bytes it is given, and subclasses
 * supply the bytes through getCertificateBytes, which both dispatchTransaction and equals read.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends AidlBinder implements IInterface {

    /**
     * Arrays.hashCode of the constructor bytes, used by transaction code 2, equals and hashCode;
     * two objects with equal certificate bytes compare equal only if these constructor hashes also
     * match.
     */
    public final int hash;

    public CertificateData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Any other length is rejected, including an empty array; a null array throws as soon as
        // its length is read.
        if (bytes.length != 25) {
            throw new IllegalArgumentException();
        } else {
            this.hash = Arrays.hashCode(bytes);
        }
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Code 1 replies with the certificate bytes wrapped in a BinderWrapper, code 2 replies
        // with the hash, and any other code returns false so the transaction counts as unhandled.
        if (code != 1) {
            if (code != 2) {
                return false;
            } else {
                reply.writeNoException();
                reply.writeInt(this.hash);
                return true;
            }
        } else {
            byte[] bytes = this.getCertificateBytes();
            BinderWrapper wrapper = new BinderWrapper(bytes);

            reply.writeNoException();
            reply.writeStrongBinder(wrapper);
            return true;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // The hash comparison is a cheap filter; bytes are fetched and compared only when the
        // hashes match.
        if (other instanceof CertificateData && ((CertificateData)other).hash == this.hash) {
            try {
                // keeps the RemoteException handler reachable for the compiler
                if (false) {
                    throw (RemoteException) null;
                }
                byte[] bytes = ((CertificateData)other).getCertificateBytes();
                // The other object's bytes go into a BinderWrapper and come back out through
                // unwrap before being compared with this object's bytes.
                byte[] remote = (byte[])BinderWrapper.unwrap(new BinderWrapper(bytes));
                return Arrays.equals(this.getCertificateBytes(), remote);
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public static byte[] getBytesLatin1(String text) {
        try {
            // ISO-8859-1 maps each char up to U+00FF to one byte, and every Java platform must
            // support it, so the catch below is not expected to run.
            byte[] bytes = text.getBytes("ISO-8859-1");
            return bytes;
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
