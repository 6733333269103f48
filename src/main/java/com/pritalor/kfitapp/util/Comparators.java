/*
 * Comparator classes for sorting favourites by company name, schedules and reservations by start
 * time, countries by name, and locations by age. Each class is Serializable with a fixed
 * serialVersionUID. All of them except the location comparator put null keys ahead of non-null
 * ones and treat two nulls as equal.
 */
package com.pritalor.kfitapp.util;

import android.location.Location;
import android.os.Build;

import com.pritalor.kfitapp.model.Favourite;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;

import java.io.Serializable;
import java.util.Comparator;

public class Comparators {
	
	public static final class CompanyNameComparator implements Comparator<Favourite>, Serializable{

		private static final long serialVersionUID = 869138348452695228L;

		@Override
		public int compare(Favourite lhs, Favourite rhs) {
			// Company names compare case-insensitively, so "gym" and "Gym" tie. A favourite with
			// no company, or whose company has no name, sorts before any named one.
			if (lhs.getCompany() != null && rhs.getCompany() != null) {
				String lhsCompanyName = lhs.getCompany().getName();
				String rhsCompanyName = rhs.getCompany().getName();
				boolean lhsEmpty = lhsCompanyName == null;
				boolean rhsEmpty = rhsCompanyName == null;
				if (lhsEmpty ^ rhsEmpty) {
					// one of them is missing, missing ones go first
					return lhsEmpty ? -1 : 1;
				} else if (lhsEmpty && rhsEmpty) {
					// both missing
					return 0;
				}
				return lhsCompanyName.compareToIgnoreCase(rhsCompanyName);
			} else if (lhs.getCompany() == null ^ rhs.getCompany() == null) {
				// one of them is missing, missing ones go first
				return lhs.getCompany() == null ? -1 : 1;
			} else if (lhs.getCompany() == null && rhs.getCompany() == null) {
				// both missing
				return 0;
			}
			return 0;
		}
	}
	
	public static final class ScheduleDateTimeComparator implements Comparator<ScheduleInfo>, Serializable {

		private static final long serialVersionUID = 3317718431059472154L;

		@Override
		public int compare(ScheduleInfo lhs, ScheduleInfo rhs) {
			// Start times are compared as raw strings, not as parsed times, so the order is
			// chronological only when every value uses the same zero-padded layout.
			String lhsDataTime = lhs.getStart_datetime();
			String rhsDateTime = rhs.getStart_datetime();
			boolean lhsEmpty = lhsDataTime == null;
			boolean rhsEmpty = rhsDateTime == null;
			if (lhsEmpty ^ rhsEmpty) {
				// one of them is missing, missing ones go first
				return lhsEmpty ? -1: 1;
			} else if (lhsEmpty && rhsEmpty) {
				// both missing
				return 0;
			}
			return lhsDataTime.compareTo(rhsDateTime);
		}
	}
	
	public static final class ReservationDateTimeComparator implements Comparator<ReservationInfo>, Serializable {
		
		private static final long serialVersionUID = 4088685842427871256L;

		@Override
		public int compare(ReservationInfo lhs, ReservationInfo rhs) {
			// Gives the same ordering as ScheduleDateTimeComparator, applied to reservation start
			// times.
			String lhsDataTime = lhs.getStart_datetime();
			String rhsDateTime = rhs.getStart_datetime();
			boolean lhsEmpty = lhsDataTime == null;
			boolean rhsEmpty = rhsDateTime == null;
			if (lhsEmpty ^ rhsEmpty) {
				// one of them is missing, missing ones go first
				return lhsEmpty ? -1 : 1;
			} else if (lhsEmpty && rhsEmpty) {
				// both missing
				return 0;
			}
			return lhsDataTime.compareTo(rhsDateTime);
		}		
	}
	
	public final static class CountryNameComparator implements Comparator<PhoneUtil.Country>, Serializable {

		private static final long serialVersionUID = 7306821096587766055L;

		@Override
		public int compare(PhoneUtil.Country lhs, PhoneUtil.Country rhs) {
			String lhsCountryName = lhs.getCountryName();
			String rhsCountryName = rhs.getCountryName();
			
			if (lhsCountryName == null 	&& rhsCountryName == null) {
				return 0;
			} else if (lhsCountryName != null ^ rhsCountryName != null) {
				return lhsCountryName == null ? -1 : 1;
			}
			return lhsCountryName.compareToIgnoreCase(rhsCountryName);
		}		
	}
	
	/**
	 * Compares LocationFreshness such that the **smallest** value is placed first
	 */
	public final static class LocationFreshnessComparator implements Comparator<Location>, Serializable {		

		private static final long serialVersionUID = 4789989293273441714L;

		@Override
		public int compare(Location lhs, Location rhs) {
			long lhsFreshness, rhsFreshness;
						
			// SDK_INT does not change during a run, so both locations always use the same clock:
			// nanoseconds of elapsed realtime since boot on API 17 and above, wall-clock
			// milliseconds below that.
			if (Build.VERSION.SDK_INT >= 17) {
				lhsFreshness = lhs.getElapsedRealtimeNanos();
				rhsFreshness = rhs.getElapsedRealtimeNanos();				
			} else {
				lhsFreshness = lhs.getTime();
				rhsFreshness = rhs.getTime();
			}
			
			return MathUtils.compare(lhsFreshness, rhsFreshness);
		}		
	}
	
}
