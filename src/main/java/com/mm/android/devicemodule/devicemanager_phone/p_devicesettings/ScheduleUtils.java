/*
 * Converts a device schedule between three forms: TimeSlice lists whose period is a weekday name
 * and whose times are "Thhmmss" strings, a map from short weekday names to DetectTimeSegment
 * lists, and a flat list of "flag hh:mm:ss-hh:mm:ss" strings with six slots per day.
 * normalizeTimeSlices expands "everyday" slices, groupByWeekday builds the map, toTimeStrings
 * flattens it and parseTimeStrings turns the strings back into slices. The flat form carries no
 * day names: toTimeStrings writes days in map order and parseTimeStrings reads the day from
 * position, so both depend on days appearing Sunday first with six slots each.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Context;
import android.util.Log;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager_base.entity.DetectTime;
import com.mm.android.devicemodule.devicemanager_base.entity.DetectTimeSegment;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleUtils {

    /**
     * Returns the input itself when it is null or empty. Otherwise it builds a new list in which
     * each "everyday" slice is replaced by one slice per InterfaceConstant.Period constant, in the
     * enum's declared order, and every other slice is kept as the same object.
     */
    public static List<TimeSlice> normalizeTimeSlices(List<TimeSlice> timeSliceList){
        if(timeSliceList == null || timeSliceList.size() == 0){
            return timeSliceList;
        }
        List<TimeSlice> normalizedTimeList = new ArrayList<>();
        for (TimeSlice timeSlice : timeSliceList){
            if("everyday".equalsIgnoreCase(timeSlice.getPeriod())){
                for(InterfaceConstant.Period child : InterfaceConstant.Period.values()){
                    TimeSlice childSlice = new TimeSlice(child.name(), timeSlice.getBeginTime(), timeSlice.getEndTime());
                    normalizedTimeList.add(childSlice);
                }
            }else{
                // Only non-everyday slices are changed here, and the change is made on the
                // caller's object, so the input list sees it too. Children made from an "everyday"
                // slice keep its end time as given.
                if("T240000".equalsIgnoreCase(timeSlice.getEndTime())){
                    timeSlice.setEndTime("T235959");
                }
                normalizedTimeList.add(timeSlice);
            }
        }
        return normalizedTimeList;
    }

    /**
     * Returns null for null or empty input. Otherwise every weekday gets a list, which is empty if
     * no slice matched, and the map's insertion order is Sunday to Saturday.
     */
    public static LinkedHashMap<String, List<DetectTimeSegment>> groupByWeekday(Context context, List<TimeSlice> timeSlices){
        if(timeSlices == null || timeSlices.size() == 0){
            return null;
        }
        LinkedHashMap<String, List<DetectTimeSegment>> weekTimeSegment = new LinkedHashMap<String, List<DetectTimeSegment>>();

        List<DetectTimeSegment> sundaySchedule = new ArrayList<>();
        List<DetectTimeSegment> mondaySchedule = new ArrayList<>();
        List<DetectTimeSegment> tuesdaySchedule = new ArrayList<>();
        List<DetectTimeSegment> wednesdaySchedule = new ArrayList<>();
        List<DetectTimeSegment> thursdaySchedule = new ArrayList<>();
        List<DetectTimeSegment> fridaySchedule = new ArrayList<>();
        List<DetectTimeSegment> saturdaySchedule = new ArrayList<>();
        for (TimeSlice timeSlice : timeSlices){
            String startTime = timeSlice.getBeginTime();
            String endTime = timeSlice.getEndTime();

            // Times are "Thhmmss" strings
            int startIntTime = Integer.valueOf(startTime.replace("T",""));
            int endIntTime = Integer.valueOf(endTime.replace("T",""));

            // Example: "T083015" becomes 83015, which gives hour 83015/10000 = 8, minute 3015/100
            // = 30 and second 15.
            DetectTime segmentStart = new DetectTime(startIntTime/10000, startIntTime%10000/100, startIntTime%100);
            DetectTime segmentEnd = new DetectTime(endIntTime/10000, endIntTime%10000/100, endIntTime%100);

            DetectTimeSegment timeSegment = new DetectTimeSegment(segmentStart, segmentEnd);

            // Matching is exact and case-sensitive, unlike the "everyday" test above. A period
            // spelled any other way falls to default, and its slice is dropped.
            switch (timeSlice.getPeriod()) {
                case "Sunday":
                    sundaySchedule.add(timeSegment);
                    break;
                case "Monday":
                    mondaySchedule.add(timeSegment);
                    break;
                case "Tuesday":
                    tuesdaySchedule.add(timeSegment);
                    break;
                case "Wednesday":
                    wednesdaySchedule.add(timeSegment);
                    break;
                case "Thursday":
                    thursdaySchedule.add(timeSegment);
                    break;
                case "Friday":
                    fridaySchedule.add(timeSegment);
                    break;
                case "Saturday":
                    saturdaySchedule.add(timeSegment);
                    break;
                default:
                    break;
            }
        }

        // Keys come from the week_short array by position: entry 0 is paired with the Sunday list
        // and entry 6 with the Saturday list.
        final String weeks[] = context.getResources().getStringArray(R.array.week_short);
        weekTimeSegment.put(weeks[0], sundaySchedule);
        weekTimeSegment.put(weeks[1], mondaySchedule);
        weekTimeSegment.put(weeks[2], tuesdaySchedule);
        weekTimeSegment.put(weeks[3], wednesdaySchedule);
        weekTimeSegment.put(weeks[4], thursdaySchedule);
        weekTimeSegment.put(weeks[5], fridaySchedule);
        weekTimeSegment.put(weeks[6], saturdaySchedule);

        return weekTimeSegment;
    }

    /**
     * Returns null for a null or empty map. Days are emitted in the map's iteration order, each as
     * its enabled segments followed by disabled filler.
     */
    public static ArrayList<String> toTimeStrings(LinkedHashMap<String, List<DetectTimeSegment>> timeSegmentHashMap){
        if(timeSegmentHashMap == null || timeSegmentHashMap.size() == 0){
            return null;
        }
        ArrayList<String> timeStrings = new ArrayList<>();
        Iterator iterator = timeSegmentHashMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            String key = (String) mapEntry.getKey();
            Log.e("jdoe", "key= " + key + " and value= " + ((List)mapEntry.getValue()).size());
            List<DetectTimeSegment> list = (List<DetectTimeSegment>)mapEntry.getValue();
            if(list != null && list.size() > 0){
                for(DetectTimeSegment timeSegment : list){
                    // Example: a segment from 8:30:00 to 17:00:00 becomes "1 08:30:00-17:00:00".
                    // Locale.US keeps the digits ASCII.
                    String timeFormat = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 1, timeSegment.startTime.getHour(), timeSegment.startTime.getMinute(), timeSegment.startTime.getSecond(), timeSegment.endTime.getHour(), timeSegment.endTime.getMinute(), timeSegment.endTime.getSecond());
                    timeStrings.add(timeFormat);
                }
            }

            // Each day is padded to 6 slots with disabled entries
            int disCount = 6;
            // A day with two segments gets four filler entries "0 00:00:00-23:59:59", so it takes
            // six strings in total.
            if(list != null && list.size() <= 6){
                disCount = 6 - list.size();
            }
            if(disCount > 0){
                for(int i = 0; i < disCount; i++){
                    String timeFormat = String.format(Locale.US,"%d %02d:%02d:%02d-%02d:%02d:%02d", 0, 0, 0, 0, 23, 59, 59);
                    timeStrings.add(timeFormat);
                }
            }
        }

        return timeStrings;
    }

    /**
     * Returns null for null or empty input. Each string must hold a flag and a range separated by
     * one space, with three colon-separated integers on each side of the dash, or parsing throws.
     */
    public static List<TimeSlice> parseTimeStrings(ArrayList<String> timeStrings){
        if(timeStrings == null || timeStrings.size() == 0){
            return null;
        }
        List<TimeSlice> timeSliceList = new ArrayList<>();

        StringBuilder beginTime;
        StringBuilder endTime;
        for (int i = 0; i < timeStrings.size(); i++){
            String timeString = timeStrings.get(i);
            String times[] = timeString.split(" ");
            int enable = Integer.parseInt(times[0]);
            // Disabled entries are skipped but still counted by i. This keeps the day index below
            // correct for the entries that follow them.
            if(enable != 1){
                continue;
            }
            String time[] = times[1].split("-");

            String beginParts[] = time[0].split(":");

            String endParts[] = time[1].split(":");

            // Six slots per day, starting with Sunday
            StringBuilder periodName = new StringBuilder();
            // Example: i = 13 gives 13/6 = 2, which is Tuesday. From i = 42 on, no case matches
            // and the period name stays empty.
            int index = i/6;
            switch (index){
                case 0:
                    periodName.append("Sunday");
                    break;
                case 1:
                    periodName.append("Monday");
                    break;
                case 2:
                    periodName.append("Tuesday");
                    break;
                case 3:
                    periodName.append("Wednesday");
                    break;
                case 4:
                    periodName.append("Thursday");
                    break;
                case 5:
                    periodName.append("Friday");
                    break;
                case 6:
                    periodName.append("Saturday");
                    break;
            }
            int beginHour = Integer.parseInt(beginParts[0]);
            int beginMinute = Integer.parseInt(beginParts[1]);
            int beginSecond = Integer.parseInt(beginParts[2]);
            // Parsing and then reformatting pads each field, so "8:5:0" becomes "T080500".
            beginTime = new StringBuilder().append("T").append(String.format(Locale.US,"%02d%02d%02d",beginHour,beginMinute,beginSecond));

            int endHour = Integer.parseInt(endParts[0]);
            int endMinute = Integer.parseInt(endParts[1]);
            int endSecond = Integer.parseInt(endParts[2]);
            endTime = new StringBuilder().append("T").append(String.format(Locale.US,"%02d%02d%02d",endHour,endMinute,endSecond));

            TimeSlice timeSlice = new TimeSlice(periodName.toString(), beginTime.toString(), endTime.toString());
            timeSliceList.add(timeSlice);

        }
        return timeSliceList;
    }


}
