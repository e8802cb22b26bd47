package com.example.jiangyk.lx.hyzx;

import com.example.jiangyk.lx.AppTestBase;

import java.util.function.BooleanSupplier;

/** AppTestBase with a longer wait (up to 20 s) for a busy machine. */
public abstract class AccountTestBase extends AppTestBase {

    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 4; i++) {
            if (waitUntil(condition)) return true;
        }
        return false;
    }
}
