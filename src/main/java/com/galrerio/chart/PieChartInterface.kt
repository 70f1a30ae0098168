package com.galrerio.chart

interface PieChartInterface {
     /**
      * Each ChartPieItem returned here is one entry of this chart.
      */
     fun getDataChartList(): List<ChartPieItem>
     fun getTitleChart():String
}
