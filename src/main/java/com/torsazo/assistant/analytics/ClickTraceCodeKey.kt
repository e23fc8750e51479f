/*
 * Defines the string constants for click-tracking records and a table that pairs each event ID
 * code with an action name. EventID holds the codes, EventAction the action names and OS one
 * platform value, and the outer companion holds record key names plus the pair table. getEventId
 * scans that table to turn an action name back into its code. Every value is a fixed val set when
 * the class loads, and no method changes any of them.
 */
package com.torsazo.assistant.analytics

/**
 * Used only as a namespace: the three nested classes and the companion carry every member, and
 * none has instance state.
 */
class ClickTraceCodeKey{
    /**
     * Each code's value is its own name, so getEventId returns strings such as "PAIR3220". Apart
     * from PAIR0000, the leading digit groups the codes: each 1xxx, 2xxx and 3xxx code is paired
     * in eventActionIdList with the actions ending in _TICHOME, _NANO or _FOX respectively.
     */
    class EventID{

        companion object {

            /**
             * The only code outside the three digit groups; it pairs with ADD_DEVICE.
             */
            val PAIR0000="PAIR0000"

            /**
             * The 15xx codes go beyond the other groups: PAIR1520 to PAIR1530 are paired with the
             * four unsuffixed timeout and retry actions, which have no 2xxx or 3xxx counterparts.
             */
            val PAIR1000="PAIR1000"
            val PAIR1100="PAIR1100"
            val PAIR1200="PAIR1200"
            val PAIR1210="PAIR1210"
            val PAIR1300="PAIR1300"
            val PAIR1310="PAIR1310"
            val PAIR1320="PAIR1320"
            val PAIR1330="PAIR1330"
            val PAIR1340="PAIR1340"
            val PAIR1400="PAIR1400"
            val PAIR1500="PAIR1500"
            val PAIR1510="PAIR1510"
            val PAIR1520="PAIR1520"
            val PAIR1521="PAIR1521"
            val PAIR1522="PAIR1522"
            val PAIR1530="PAIR1530"

            /**
             * Pairs with the actions ending in _NANO or _Nano, including the two declared at the
             * end of EventAction.
             */
            val PAIR2000="PAIR2000"
            val PAIR2100="PAIR2100"
            val PAIR2110="PAIR2110"
            val PAIR2120="PAIR2120"
            val PAIR2200="PAIR2200"
            val PAIR2210="PAIR2210"
            val PAIR2220="PAIR2220"
            val PAIR2230="PAIR2230"
            val PAIR2300="PAIR2300"
            val PAIR2310="PAIR2310"
            val PAIR2320="PAIR2320"
            val PAIR2330="PAIR2330"
            val PAIR2340="PAIR2340"
            val PAIR2400="PAIR2400"
            val PAIR2500="PAIR2500"
            val PAIR2510="PAIR2510"

            /**
             * Pairs with the _FOX actions. The sub-codes match the 2xxx group digit for digit, for
             * example PAIR3210 and PAIR2210 are both volume up/down steps.
             */
            val PAIR3000="PAIR3000"
            val PAIR3100="PAIR3100"
            val PAIR3110="PAIR3110"
            val PAIR3120="PAIR3120"
            val PAIR3200="PAIR3200"
            val PAIR3210="PAIR3210"
            val PAIR3220="PAIR3220"
            val PAIR3230="PAIR3230"
            val PAIR3300="PAIR3300"
            val PAIR3310="PAIR3310"
            val PAIR3320="PAIR3320"
            val PAIR3330="PAIR3330"
            val PAIR3340="PAIR3340"
            val PAIR3400="PAIR3400"
            val PAIR3500="PAIR3500"
            val PAIR3510="PAIR3510"

        }

    }
    /**
     * getEventId matches these values as exact, case-sensitive strings. If a value changes,
     * callers that pass the old string get no code back, and if two values are equal only the
     * earlier pair in the table is ever found.
     */
    class EventAction{
        companion object{
            val ADD_DEVICE = "AddDevice"

            val ADDSPK_TICHOME="AddSPK_Tichome"
            val PAIR1_TICHOME="Pair1_Tichome"
            val PAIR2_TICHOME="Pair2_Tichome"
            val PAIR2_PAIRMODE_TICHOME="Pair2_PairMode_Tichome"
            val PAIR3_TICHOME="Pair3_Tichome"
            val PAIR3_CHECKSN_TICHOME="Pair3_CheckSN_Tichome"
            val PAIR3_CONNECTNG_TICHOME="Pair3_ConnectNG_Tichome"
            val PAIR3_SPKCONNECT_TICHOME="Pair3_SPKConnect_Tichome"
            val PAIR4_WFPWD_TICHOME="Pair4_WFpwd_Tichome"
            val COMPLETE_TICHOME="Complete_Tichome"
            val COMPLETE_SKIP_TICHOME="Complete_Skip_Tichome"
            /**
             * These four carry no group suffix, but the table pairs them only with PAIR1520 to
             * PAIR1530. getEventId therefore returns a 15xx code for them whichever flow the
             * caller is in.
             */
            val TIME_OUT_NW_FAIL="TimeOut_NWFail"
            val NW_FAIL_RETRY="NWFail_Retry"
            val NW_FAIL_LATER="NWFail_Later"
            val TIME_OUT_NW_SUCCESS="TimeOut_NWSuccess"

            /**
             * These two break the upper-case naming but are paired in the table like the rest,
             * with PAIR2000 and PAIR1320.
             */
            val AddSPK_Nano = "AddSPK_Nano"
            val Pair3_SPKNotFound_Tichome = "Pair3_SPKNotFound_Tichome"

            val PAIR1_NANO="Pair1_Nano"
            val PAIR2_NANO="Pair2_Nano"
            val PAIR1_POWRTON_NANO = "Pair1_PowerOn_Nano"
            val PAIR1_PAIRMODE_NANO="Pair1_PairMode_Nano"
            /**
             * The value uses "2_1" with an underscore, while PAIR2_1_NANO and the _FOX 2-1 values
             * use a hyphen. Lookups need the exact form, so pass the constant rather than a
             * retyped string.
             */
            val PAIR2_1_PAIRMODE_NANO = "Pair2_1_PairMode_Nano"
            val PAIR3_NANO="Pair3_Nano"
            val PAIR3_CHECKSN_NANO="Pair3_CheckSN_Nano"
            val PAIR3_SPKNOTFOUND_NANO="Pair3_SPKNotFound_Nano"

            val PAIR3_CONNECTNG_NANO="Pair3_ConnectNG_Nano"
            val PAIR3_SPKCONNECT_NANO="Pair3_SPKConnect_Nano"
            val PAIR4_WFPWD_NANO="Pair4_WFpwd_Nano"
            val COMPLETE_NANO="Complete_Nano"
            val COMPLETE_SKIP_NANO="Complete_Skip_Nano"



            val ADDSPK_FOX="AddSPK_Fox"
            val PAIR1_FOX="Pair1_Fox"
            val PAIR1_POWERON_FOX="Pair1_PowerOn_Fox"
            val PAIR1_PAIRMODE_FOX="Pair1_PairMode_Fox"
            val PAIR2_FOX="Pair2_Fox"
            val PAIR2_VOLUPDOWN_FOX="Pair2_VolUpDown_Fox"
            val PAIR2_1_FOX="Pair2-1_Fox"
            val PAIR2_1_PAIRMODE_FOX="Pair2-1_PairMode_Fox"
            val PAIR3_FOX="Pair3_Fox"
            val PAIR3_CHECKSN_FOX="Pair3_CheckSN_Fox"
            val PAIR3_SPKNOTFOUND_FOX="Pair3_SPKNotFound_Fox"
            val PAIR3_CONNECTNG_FOX="Pair3_ConnectNG_Fox"
            val PAIR3_SPKCONNECT_FOX="Pair3_SPKConnect_Fox"
            val PAIR4_WFPWD_FOX="Pair4_WFpwd_Fox"
            val COMPLETE_FOX="Complete_Fox"
            val COMPLETE_SKIP_FOX="Complete_Skip_Fox"
            /**
             * These are declared after the _FOX group, but the table places them at PAIR2210 and
             * PAIR2220 within the 2xxx group.
             */
            val PAIR2_VOLUPDOWN_NANO = "Pair2_VolUpDown_Nano"
            val PAIR2_1_NANO="Pair2-1_Nano"
        }
    }
    /**
     * Holds the single platform value string.
     */
    class OS{
        companion object{
            val ANDROID="Android"
        }
    }

    /**
     * Besides the pair table and getEventId, this holds LOG_EVENT and the record key names. They
     * are plain strings, and nothing here puts them together into a record.
     */
    companion object{
        val LOG_EVENT="click"
        val OS="OS"
        val EVENT="Event"
        val BEHAVIOR="Behavior"
        val ACT_TIME="ActTime"
        val USERID="UserID"

        // Pairs of [event id, event action]
        val eventActionIdList=arrayOf(
            arrayOf(EventID.PAIR0000, EventAction.ADD_DEVICE),

            arrayOf(EventID.PAIR1000, EventAction.ADDSPK_TICHOME),
            arrayOf(EventID.PAIR1100, EventAction.PAIR1_TICHOME),
            arrayOf(EventID.PAIR1200, EventAction.PAIR2_TICHOME),
            arrayOf(EventID.PAIR1210, EventAction.PAIR2_PAIRMODE_TICHOME),
            arrayOf(EventID.PAIR1300, EventAction.PAIR3_TICHOME),
            arrayOf(EventID.PAIR1310, EventAction.PAIR3_CHECKSN_TICHOME),
            arrayOf(EventID.PAIR1320, EventAction.Pair3_SPKNotFound_Tichome),
            arrayOf(EventID.PAIR1330, EventAction.PAIR3_CONNECTNG_TICHOME),
            arrayOf(EventID.PAIR1340, EventAction.PAIR3_SPKCONNECT_TICHOME),
            arrayOf(EventID.PAIR1400, EventAction.PAIR4_WFPWD_TICHOME),
            arrayOf(EventID.PAIR1500, EventAction.COMPLETE_TICHOME),
            arrayOf(EventID.PAIR1510, EventAction.COMPLETE_SKIP_TICHOME),
            arrayOf(EventID.PAIR1520, EventAction.TIME_OUT_NW_FAIL),
            arrayOf(EventID.PAIR1521, EventAction.NW_FAIL_RETRY),
            arrayOf(EventID.PAIR1522, EventAction.NW_FAIL_LATER),
            arrayOf(EventID.PAIR1530, EventAction.TIME_OUT_NW_SUCCESS),

            arrayOf(EventID.PAIR2000, EventAction.AddSPK_Nano),
            arrayOf(EventID.PAIR2100, EventAction.PAIR1_NANO),
            arrayOf(EventID.PAIR2110, EventAction.PAIR1_POWRTON_NANO),
            arrayOf(EventID.PAIR2120, EventAction.PAIR1_PAIRMODE_NANO),
            arrayOf(EventID.PAIR2200, EventAction.PAIR2_NANO),
            arrayOf(EventID.PAIR2210, EventAction.PAIR2_VOLUPDOWN_NANO),
            arrayOf(EventID.PAIR2220, EventAction.PAIR2_1_NANO),
            arrayOf(EventID.PAIR2230, EventAction.PAIR2_1_PAIRMODE_NANO),

            arrayOf(EventID.PAIR2300, EventAction.PAIR3_NANO),
            arrayOf(EventID.PAIR2310, EventAction.PAIR3_CHECKSN_NANO),
            arrayOf(EventID.PAIR2320, EventAction.PAIR3_SPKNOTFOUND_NANO),
            arrayOf(EventID.PAIR2330, EventAction.PAIR3_CONNECTNG_NANO),
            arrayOf(EventID.PAIR2340, EventAction.PAIR3_SPKCONNECT_NANO),
            arrayOf(EventID.PAIR2400, EventAction.PAIR4_WFPWD_NANO),

            arrayOf(EventID.PAIR2500, EventAction.COMPLETE_NANO),
            arrayOf(EventID.PAIR2510, EventAction.COMPLETE_SKIP_NANO),

            arrayOf(EventID.PAIR3000, EventAction.ADDSPK_FOX),
            arrayOf(EventID.PAIR3100, EventAction.PAIR1_FOX),
            arrayOf(EventID.PAIR3110, EventAction.PAIR1_POWERON_FOX),
            arrayOf(EventID.PAIR3120, EventAction.PAIR1_PAIRMODE_FOX),

            arrayOf(EventID.PAIR3200, EventAction.PAIR2_FOX),
            arrayOf(EventID.PAIR3210, EventAction.PAIR2_VOLUPDOWN_FOX),
            arrayOf(EventID.PAIR3220, EventAction.PAIR2_1_FOX),
            arrayOf(EventID.PAIR3230, EventAction.PAIR2_1_PAIRMODE_FOX),

            arrayOf(EventID.PAIR3300, EventAction.PAIR3_FOX),
            arrayOf(EventID.PAIR3310, EventAction.PAIR3_CHECKSN_FOX),
            arrayOf(EventID.PAIR3320, EventAction.PAIR3_SPKNOTFOUND_FOX),
            arrayOf(EventID.PAIR3330, EventAction.PAIR3_CONNECTNG_FOX),
            arrayOf(EventID.PAIR3340, EventAction.PAIR3_SPKCONNECT_FOX),
            arrayOf(EventID.PAIR3400, EventAction.PAIR4_WFPWD_FOX),

            arrayOf(EventID.PAIR3500, EventAction.COMPLETE_FOX),
            arrayOf(EventID.PAIR3510, EventAction.COMPLETE_SKIP_FOX),
        )

        /**
         * Walks all 49 pairs in declaration order and compares index 1 with the argument, which
         * for Kotlin strings is a content check. It returns index 0 of the first match. For
         * example, "Pair2-1_Fox" returns "PAIR3220", and "Pair2_1_Fox" matches no pair.
         */
        fun getEventId(eventAction:String):String{
            // forEach is inline, so the return inside the lambda exits getEventId itself rather
            // than just the current iteration.
            eventActionIdList.forEach {
                if (it[1] == eventAction){
                    return it[0]
                }
            }
            // Every EventAction constant has a pair, so this fallback is reached only for strings
            // that match none of those values.
            return ""
        }
    }




}
