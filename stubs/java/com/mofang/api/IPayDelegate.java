// Stand-in for the MofangAPI bridge's IPayDelegate interface.
package com.mofang.api;

public interface IPayDelegate {
}
