/*
 * Exercises InitStateMachine with init, logout and shutdown processes that record each call in
 * steps and report through callbacks writing "<name> ok" or "<name> failed: <message>". The tests
 * check ordering. An init runs only while the machine is uninitialized. A logout calls
 * initForLogout only when the machine is not already initialized. Work requested during a pending
 * shutdown either waits for its listener or is dropped.
 */
package com.elmedor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The infrastructure's init, logout and shutdown sequencing. */
@RunWith(RobolectricTestRunner::class)
class InitStateMachineTest {
    private val steps = mutableListOf<String>()
    private val machine = InitStateMachine()

    private fun callback(name: String) = object : ProcessCallback {
        override fun onSuccess() { steps += "$name ok" }
        override fun onFailure(error: Exception) { steps += "$name failed: ${error.message}" }
    }

    private fun init(name: String, failure: String? = null) = object : InitProcess {
        // The failure is thrown from run(); the tests expect the machine to catch it and pass its
        // message to onFailure.
        override fun run() { steps += "run $name"; failure?.let { throw IllegalStateException(it) } }
        override fun getCallback() = callback(name)
    }

    private fun logout(name: String, preLogoutFailure: String? = null) = object : LogoutProcess {
        override fun initForLogout() { steps += "initForLogout $name" }
        override fun preLogout(listener: PreLogoutListener) {
            // preLogout answers synchronously, so on success the logout continues within the same
            // call.
            if (preLogoutFailure == null) listener.onPreLogoutSucceeded() else listener.onPreLogoutFailed(Exception(preLogoutFailure))
        }
        override fun shutDownForLogout(listener: ShutDownListener) { steps += "shutDownForLogout $name"; listener.onShutDownFinished() }
        override fun logout() { steps += "logout $name" }
        override fun getCallback() = callback(name)
    }

    @Test
    fun aFailedInitReportsAndALaterOneRunsWhileARepeatOnlySucceeds() {
        machine.startInit(init("a", failure = "no server"))
        assertFalse(machine.isInitialized)
        machine.startInit(init("b"))
        // The machine is already initialized, so c is not run, yet its callback still gets
        // success.
        machine.startInit(init("c"))
        assertTrue(machine.isInitialized)
        assertEquals(listOf("run a", "a failed: no server", "run b", "b ok", "c ok"), steps)
    }

    @Test
    fun logoutAfterInitSkipsInitForLogoutAndEndsIdle() {
        machine.startInit(init("a"))
        machine.startLogout(logout("x"))
        // After x the machine is uninitialized, so y first gets initForLogout.
        machine.startLogout(logout("y"))
        assertFalse(machine.isInitialized)
        assertEquals(listOf("run a", "a ok", "shutDownForLogout x", "logout x", "x ok", "initForLogout y", "shutDownForLogout y", "logout y", "y ok"), steps)
    }

    @Test
    fun aLogoutDuringShutdownWaitsAndTheInitAfterItRunsLast() {
        var finishShutDown: ShutDownListener? = null
        machine.startInit(init("a"))
        machine.shutDown(object : ShutDownProcess {
            override fun shutDown(listener: ShutDownListener) { steps += "shutDown"; finishShutDown = listener }
        })
        // Requested while the shutdown is pending, this init never runs, unlike b, which is
        // requested after the logout.
        machine.startInit(init("dropped"))
        machine.startLogout(logout("x"))
        machine.startInit(init("b"))
        // Nothing proceeds until the shutdown listener is called.
        assertEquals(listOf("run a", "a ok", "shutDown"), steps)

        finishShutDown!!.onShutDownFinished()
        assertEquals(listOf("run a", "a ok", "shutDown", "initForLogout x", "shutDownForLogout x", "logout x", "x ok", "run b", "b ok"), steps)
        assertTrue(machine.isInitialized)
    }

    @Test
    fun aFailedPreLogoutStopsTheLogout() {
        machine.startInit(init("a"))
        machine.startLogout(logout("x", preLogoutFailure = "busy"))
        // A failed pre-logout reports the failure and skips shutDownForLogout and logout, yet the
        // machine is left not initialized.
        assertEquals(listOf("run a", "a ok", "x failed: busy"), steps)
        assertFalse(machine.isInitialized)
    }
}
