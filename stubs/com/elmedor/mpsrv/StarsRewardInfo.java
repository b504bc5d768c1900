// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the rewards status of the account.
package com.elmedor.mpsrv;

public class StarsRewardInfo {
}
