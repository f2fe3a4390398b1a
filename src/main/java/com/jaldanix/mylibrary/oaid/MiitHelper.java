/*
 * Asks the MdidSdkHelper SDK for the device's OAID and hands it to the callback given at
 * construction. initDeviceIds starts the SDK with this object as its listener. The SDK then calls
 * OnSupport, which reads the OAID from the supplier and forwards it, and does nothing if the
 * supplier is null.
 */
package com.jaldanix.mylibrary.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid );
    }

    private AppIdsUpdater _listener = null;
    public MiitHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }

    public void initDeviceIds(Context cxt)
    {
        if(cxt == null){
            return;
        }
        initSdk(cxt);
    }

    private void initSdk(Context cxt) {
        MdidSdkHelper.InitSdk(cxt, true, this);
    }

    // 获取OAID并回调
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        if( _listener != null){
            _listener.OnIdsAvalid(oaid);
        }
    }
}
