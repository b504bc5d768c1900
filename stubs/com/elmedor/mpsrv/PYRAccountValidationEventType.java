// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): account-validation reminders.
package com.elmedor.mpsrv;

public enum PYRAccountValidationEventType {
    PYRAVE_Reminder,
    PYRAVE_Expired;
}
