/*
 * Stand-in for the Fuiou terminal's printer service (com.fuyousf.android.fuious.service), a
 * device SDK that no registry serves. Called members only. print takes the app's JSON job
 * ({"spos":[{"contenttype":"txt"|"two-dimension","content":...},...]}) and prints it onto
 * terminal.standin.Paper; the registered callback then gets the printer state as text ("0", or
 * "240" when out of paper) later on the main thread. State 0 is ready, 240 is out of paper.
 */
package com.fuyousf.android.fuious.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import terminal.standin.Paper;

public interface PrintInterface {

    int getPrinterState() throws RemoteException;

    void print(String json) throws RemoteException;

    void registerCallback(ITaskCallback callback) throws RemoteException;

    class Stub extends Binder implements PrintInterface {
        private volatile ITaskCallback callback;

        public static PrintInterface asInterface(IBinder binder) {
            if (binder instanceof PrintInterface) {
                return (PrintInterface) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public int getPrinterState() {
            return Paper.paperOut ? 240 : 0;
        }

        @Override
        public void print(String json) throws RemoteException {
            final int state = getPrinterState();
            if (state == 0) {
                try {
                    JSONArray items = new JSONObject(json).getJSONArray("spos");
                    Paper.Head head = new Paper.Head();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if ("two-dimension".equals(item.optString("contenttype"))) {
                            head.flush();
                            Paper.qrCode(item.optString("content"));
                        } else {
                            head.text(item.optString("content"));
                            head.flush();
                        }
                    }
                } catch (JSONException e) {
                    throw new RemoteException("bad print job: " + e.getMessage());
                }
            }
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    ITaskCallback target = callback;
                    if (target != null) {
                        try {
                            target.actionPerformed(String.valueOf(state));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void registerCallback(ITaskCallback callback) {
            this.callback = callback;
        }
    }
}
