/*
 * Checks the band's text protocol in ASCII both ways. MessageParser turns replies into battery
 * state, configuration, version, date, night overview and per-minute counts. CommandFormatter
 * builds newline-ended commands, and a formatted configuration is parsed back to the same value.
 */
package co.bradeza.sleep.data.device

import co.bradeza.sleep.data.device.commands.CommandFormatter
import co.bradeza.sleep.data.device.commands.LedValueChange
import co.bradeza.sleep.data.device.messages.MessageParser
import co.bradeza.sleep.domain.entities.DeviceConfiguration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProtocolTest {

    private fun ascii(text: String) = text.toByteArray(Charsets.US_ASCII)

    private fun text(bytes: ByteArray) = String(bytes, Charsets.US_ASCII)

    @Test
    fun parsesTheBandsReplies() {
        val battery = MessageParser.battery(ascii("54,c,3712"))
        // The reply's first field of 54 yields a level of 55, so the level is not the raw number.
        assertEquals(55, battery.batteryLevelPercentage)
        assertTrue(battery.isCharging)
        assertEquals(3712, battery.batteryVoltage)
        assertFalse(MessageParser.battery(ascii("99,-,4100")).isCharging)

        // The digits split by width 4, 2 and 2: 0150, 05 and 10 give 150, 5 and 10.
        assertEquals(DeviceConfiguration(150, 5, 10), MessageParser.configuration(ascii("01500510")))
        assertEquals("1.4.2", MessageParser.version(ascii("1.4.2")))
        assertEquals(1_600_000_000L, MessageParser.date(ascii("1600000000")))

        val overview = MessageParser.nightOverview(ascii("1600000000,480"))
        assertEquals(1_600_000_000L, overview.timestamp)
        assertEquals(480, overview.count)
    }

    @Test
    fun sleepCountsAreHexPairsWithoutTrailingFf() {
        // Hex pairs are read in order. FF inside the data stays as 255, while trailing FF pairs
        // are dropped.
        assertArrayEquals(intArrayOf(10, 27, 0, 255, 1), MessageParser.sleepDataCounts(ascii("0A1B00FF01FFFF")))
        assertArrayEquals(intArrayOf(), MessageParser.sleepDataCounts(ascii("FFFF")))
        // An odd last digit is ignored, so 010 gives just 1.
        assertArrayEquals(intArrayOf(1), MessageParser.sleepDataCounts(ascii("010")))
    }

    @Test
    fun commandsAreNewlineEndedAndConfigurationRoundTrips() {
        assertEquals("v\n", text(CommandFormatter.getVersion()))
        assertEquals("s3\n", text(CommandFormatter.getSleepData(3)))
        assertEquals("D1600000000\n", text(CommandFormatter.setDate(1_600_000_000)))

        val sent = text(CommandFormatter.setConfiguration(DeviceConfiguration(150, 5, 10)))
        assertEquals("C01500510\n", sent)
        // Removing the leading C and the newline leaves text that configuration() parses back to
        // the same value.
        assertEquals(DeviceConfiguration(150, 5, 10), MessageParser.configuration(ascii(sent.substring(1).trim())))
        // out-of-range values are clamped to the fields' widths
        assertEquals("C99990099\n", text(CommandFormatter.setConfiguration(DeviceConfiguration(12345, -3, 100))))
    }

    @Test
    fun ledCommandsNameTheLedAndClampBrightness() {
        assertEquals("f0255500\n", text(CommandFormatter.setLed(LedValueChange.fullAnimated())))
        assertEquals("f1010500\n", text(CommandFormatter.setLed(null, LedValueChange.halfAnimated())))
        // The digit after f is the LED index. Values outside 0–255 are clamped: 300 becomes 255
        // and −5 becomes 0. A null value adds nothing to the command.
        assertEquals("f0255", LedValueChange(300, null).toCommandString(0))
        assertEquals("f10", LedValueChange(null, -5).toCommandString(1))
    }
}
