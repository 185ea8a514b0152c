// Stand-in for the locker host's SDK: the one-way binder callback through which the host's music
// service reports track info and play/pause state, in the shape AIDL generates.
package com.velvavex.core.sdk.music;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that carries track metadata as an optional Bundle and a play/pause state as an
 * int. Proxy sends both calls one-way, so the caller does not wait and gets no reply. It writes a
 * 1 or 0 flag ahead of the Bundle, and onTransact turns a 0 back into null.
 */
public interface IMusicStateCallback extends IInterface {
    void updateMetaData(Bundle data) throws RemoteException;

    void updatePlayPauseState(int state) throws RemoteException;

    public static abstract class Stub extends Binder implements IMusicStateCallback {
        private static final String DESCRIPTOR = "com.velvavex.core.sdk.music.IMusicStateCallback";
        static final int TRANSACTION_updateMetaData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updatePlayPauseState = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicStateCallback) {
                return (IMusicStateCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateMetaData:
                    data.enforceInterface(DESCRIPTOR);
                    updateMetaData(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_updatePlayPauseState:
                    data.enforceInterface(DESCRIPTOR);
                    updatePlayPauseState(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMusicStateCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateMetaData(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateMetaData, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void updatePlayPauseState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    remote.transact(TRANSACTION_updatePlayPauseState, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
