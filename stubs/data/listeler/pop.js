{
 "items": [
  {
   "id": {
    "videoId": "d4e5f6"
   },
   "snippet": {
    "title": "Pop Şarkısı - Gece Yarısı",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M58S"
   }
  },
  {
   "id": {
    "videoId": "p7q8r9"
   },
   "snippet": {
    "title": "Caz Şarkısı - Yağmurlu Gün",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M21S"
   }
  },
  {
   "id": {
    "videoId": "s1t2u3"
   },
   "snippet": {
    "title": "Pop Şarkısı - Güneşli Sabah",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/3.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M45S"
   }
  },
  {
   "id": {
    "videoId": "e4f5g6"
   },
   "snippet": {
    "title": "Caz Şarkısı - Gece Kulübü",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/3.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT7M11S"
   }
  },
  {
   "id": {
    "videoId": "h7i8j9"
   },
   "snippet": {
    "title": "Pop Şarkısı - Mavi Gökyüzü",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/4.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M33S"
   }
  }
 ],
 "nextPageToken": "",
 "site": "backend.example/funsounds/",
 "bannergoster": "1"
}