// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the report of sent logs.
package com.elmedor.mpsrv;

public class SendLogsInfo {
}
