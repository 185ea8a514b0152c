// Stand-in for the locker host's SDK: the binder interface of the host's music service, in the
// shape AIDL generates (Stub on the service side, Proxy on the caller's side).
package com.velvavex.core.sdk.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for play, pause, next, prev and registering a state callback. Stub.asInterface
 * returns the local object when the binder lives in this process and otherwise wraps it in Proxy.
 * Proxy writes the interface token, sends each call synchronously and rethrows any exception the
 * remote side reports. Stub.onTransact checks the token and hands each transaction code to the
 * matching method.
 */
public interface IMusicPlayer extends IInterface {
    void play() throws RemoteException;

    void pause() throws RemoteException;

    void next() throws RemoteException;

    void prev() throws RemoteException;

    void registerStateCallback(IMusicStateCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IMusicPlayer {
        private static final String DESCRIPTOR = "com.velvavex.core.sdk.music.IMusicPlayer";
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_prev = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerStateCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicPlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicPlayer) {
                return (IMusicPlayer) local;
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
                case TRANSACTION_play:
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next:
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prev:
                    data.enforceInterface(DESCRIPTOR);
                    prev();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerStateCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerStateCallback(IMusicStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMusicPlayer {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void play() throws RemoteException {
                send(TRANSACTION_play, start());
            }

            @Override
            public void pause() throws RemoteException {
                send(TRANSACTION_pause, start());
            }

            @Override
            public void next() throws RemoteException {
                send(TRANSACTION_next, start());
            }

            @Override
            public void prev() throws RemoteException {
                send(TRANSACTION_prev, start());
            }

            @Override
            public void registerStateCallback(IMusicStateCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                send(TRANSACTION_registerStateCallback, data);
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends one call and waits for its reply. */
            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
